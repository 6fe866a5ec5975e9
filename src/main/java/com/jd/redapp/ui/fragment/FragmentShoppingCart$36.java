/*
 * Unchecks every row of the cart list, saves each product's unchecked state through DbHelper,
 * clears the all-checked flag and then requests RefreshLocalCart on the UI thread.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.db.DbHelper;
import com.jd.redapp.ui.adapter.CartListAdapter;

import java.util.List;

class FragmentShoppingCart$36 implements Runnable
{
    final FragmentShoppingCart this$0;

    FragmentShoppingCart$36(FragmentShoppingCart cart)
    {
        this$0 = cart;
    }

    @Override
    public void run()
    {
        // With nothing left checked, the totals are simply set to zero instead of subtracting each
        // row's price and quantity.
        this$0.mUnloginCount = 0;
        this$0.mUnloginPrice = 0.0F;
        for (CartListAdapter.CartData d : (List<CartListAdapter.CartData>) (List) this$0.mAdapter.items())
        {
            if (1 == d.type)
            {
                d.suit.checked = false;
                continue;
            }
            if (2 == d.type)
            {
                d.sku.checked = 0;
                DbHelper.updateProductCheck(d.sku.skuId, 0);
            }
        }

        this$0.mUnloginCheck = false;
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
