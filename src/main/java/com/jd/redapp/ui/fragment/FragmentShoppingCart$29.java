/*
 * Changes one local cart item's quantity by one in the background and keeps the fragment's checked
 * totals in step. It saves the new count to the database and then refreshes the list on the UI
 * thread.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.db.DbHelper;
import com.jd.redapp.ui.adapter.CartListAdapter;

class FragmentShoppingCart$29 implements Runnable {
    final FragmentShoppingCart this$0;
    final boolean val$add;
    final CartListAdapter.CartData val$data;
    
    FragmentShoppingCart$29(final FragmentShoppingCart cart, final boolean add, final CartListAdapter.CartData data) {
        this.this$0 = cart;
        this.val$add = add;
        this.val$data = data;
    }
    
    @Override
    public void run() {
        // Only a checked item (checkType 1) changes the totals, as in the count dialog's $30.
        if (this.val$add) {
            this.val$data.sku.num++;
            if (1 == this.val$data.sku.checkType) {
                this.this$0.mUnloginCount++;
                this.this$0.mUnloginPrice += Float.parseFloat(this.val$data.sku.priceShow);
            }
        }
        else {
            this.val$data.sku.num--;
            // Quantity never drops below 1: going from 1 to 0 is clamped back to 1 and the totals
            // stay untouched, while 3 to 2 on a checked item subtracts 1 unit and one priceShow.
            if (this.val$data.sku.num < 1) {
                this.val$data.sku.num = 1;
            }
            else if (1 == this.val$data.sku.checkType) {
                this.this$0.mUnloginCount--;
                this.this$0.mUnloginPrice -= Float.parseFloat(this.val$data.sku.priceShow);
            }
        }
        // The count is saved after clamping, so a decrement from 1 stores 1.
        DbHelper.updateProductCount(this.val$data.sku.id, this.val$data.sku.num);
        this.this$0.getActivity().runOnUiThread(new FragmentShoppingCart$29$1(this));
    }
}
