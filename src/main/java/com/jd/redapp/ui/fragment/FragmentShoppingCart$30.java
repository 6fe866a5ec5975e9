/*
 * Applies a quantity typed into the count dialog to mDialogData's sku in the background, then
 * saves it to the database and refreshes the list on the UI thread.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.db.DbHelper;

class FragmentShoppingCart$30 implements Runnable {
    final FragmentShoppingCart this$0;
    final int val$num;
    
    FragmentShoppingCart$30(final FragmentShoppingCart cart, final int num) {
        this.this$0 = cart;
        this.val$num = num;
    }
    
    @Override
    public void run() {
        // For a checked item the old quantity is swapped for the new one in both totals: num 2 to
        // 5 at priceShow "3" adds 3 units and 9.0.
        if (1 == this.this$0.mDialogData.sku.checkType) {
            this.this$0.mUnloginCount = this.this$0.mUnloginCount - this.this$0.mDialogData.sku.num + this.val$num;
            this.this$0.mUnloginPrice = this.this$0.mUnloginPrice - Float.parseFloat(this.this$0.mDialogData.sku.priceShow) * this.this$0.mDialogData.sku.num + Float.parseFloat(this.this$0.mDialogData.sku.priceShow) * this.val$num;
        }
        this.this$0.mDialogData.sku.num = this.val$num;
        DbHelper.updateProductCount(this.this$0.mDialogData.sku.id, this.this$0.mDialogData.sku.num);
        this.this$0.getActivity().runOnUiThread(new FragmentShoppingCart$30$1(this));
    }
}
