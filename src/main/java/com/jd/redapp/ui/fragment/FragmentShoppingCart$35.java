/*
 * Checks every row of the cart list and rebuilds the unlogged-in totals from scratch, saving each
 * product's checked state through DbHelper. It then sets the all-checked flag and asks the UI
 * thread to run RefreshLocalCart.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.db.DbHelper;
import com.jd.redapp.ui.adapter.CartListAdapter;

import java.util.List;

class FragmentShoppingCart$35 implements Runnable
{
    final FragmentShoppingCart this$0;

    FragmentShoppingCart$35(FragmentShoppingCart cart)
    {
        this$0 = cart;
    }

    @Override
    public void run()
    {
        // The totals are reset first and then summed over every product row, so rows that were
        // already checked are not added twice; rows priced "3.0" x1 and "4.5" x2 give count 3 and
        // price 12.0.
        this$0.mUnloginPrice = 0.0F;
        this$0.mUnloginCount = 0;
        for (CartListAdapter.CartData d : (List<CartListAdapter.CartData>) (List) this$0.mAdapter.items())
        {
            if (1 == d.type)
            {
                d.suit.checked = true;
                continue;
            }
            if (2 == d.type)
            {
                d.sku.checked = 1;
                DbHelper.updateProductCheck(d.sku.skuId, 1);
                this$0.mUnloginCount = this$0.mUnloginCount + d.sku.count;
                this$0.mUnloginPrice = this$0.mUnloginPrice + Float.parseFloat(d.sku.price) * d.sku.count;
            }
        }

        this$0.mUnloginCheck = true;
        this$0.getActivity().runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                this$0.RefreshLocalCart();
            }
        });
    }
}
