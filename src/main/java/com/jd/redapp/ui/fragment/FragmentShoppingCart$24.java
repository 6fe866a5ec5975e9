/*
 * Reads the cart kept on the device off the UI thread. It joins the sku ids into a comma-separated
 * string, converts each row into a CartSku, and adds checked rows into the fragment's count and
 * price totals. It then posts the result to the UI thread.
 */
package com.jd.redapp.ui.fragment;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.redapp.AppSession;
import com.jd.redapp.db.DbHelper;
import com.jd.redapp.db.dbtable.TbProduct;
import com.jd.redapp.entity.CartEntity;

import java.util.ArrayList;
import java.util.List;

class FragmentShoppingCart$24 implements Runnable {
    final FragmentShoppingCart this$0;

    FragmentShoppingCart$24(final FragmentShoppingCart cart) {
        this.this$0 = cart;
    }

    @Override
    public void run() {
        int localCount = 0;
        String tmpSkuids = null;
        final List<TbProduct> products = DbHelper.getCartProducts();
        final ArrayList<CartEntity.CartSku> skus = new ArrayList<CartEntity.CartSku>();
        // mAddLocalToCart is set only when the database returns at least one product.
        if (products != null && !products.isEmpty()) {
            this.this$0.mAddLocalToCart = true;
            for (final TbProduct product : products) {
                // For skus 11, 12 and 13 the string becomes "11,12,13"; with no products it stays
                // null.
                if (TextUtils.isEmpty(tmpSkuids)) {
                    tmpSkuids = product.skuId;
                } else {
                    tmpSkuids += "," + product.skuId;
                }
                // Only rows with checked == 1 add to the totals; num 2 at newPrice "9.5" adds 2 to
                // mUnloginCount and 19.0 to mUnloginPrice, and a blank newPrice adds the count
                // alone.
                if (1 == product.checked) {
                    this.this$0.mUnloginCount += product.num;
                    if (!TextUtils.isEmpty(product.newPrice)) {
                        this.this$0.mUnloginPrice += (float) product.num * Float.parseFloat(product.newPrice);
                    }
                }
                // Any unchecked row clears mUnloginCheck; this loop never sets it back to true.
                if (product.checked == 0) {
                    this.this$0.mUnloginCheck = false;
                }
                localCount += product.num;
                skus.add(product.convertSkuByTbProduct());
            }
        }
        // cartCount sums every unit, checked or not.
        AppSession.getInstance().cartCount = localCount;
        final Activity activity = this.this$0.getActivity();
        // The fragment may be detached by the time the read finishes; then no UI step is posted.
        if (activity != null) {
            activity.runOnUiThread(new FragmentShoppingCart$24$1(this, tmpSkuids, skus));
        }
    }
}
