/*
 * Checks every row that belongs to the suit named by name. The suit header is set checked, and
 * each of its product rows is saved as checked through DbHelper; rows that were not yet checked
 * add their quantity and price to the unlogged-in totals. The all-checked flag is worked out from
 * the product rows outside the suit, and then RefreshLocalCart runs on the UI thread.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.db.DbHelper;
import com.jd.redapp.ui.adapter.CartListAdapter;

import java.util.List;

class FragmentShoppingCart$33 implements Runnable
{
    final FragmentShoppingCart this$0;
    final String name;

    FragmentShoppingCart$33(FragmentShoppingCart cart, String s)
    {
        this$0 = cart;
        name = s;
    }

    @Override
    public void run()
    {
        boolean bAllCheck = true;
        for (CartListAdapter.CartData d : (List<CartListAdapter.CartData>) (List) this$0.mAdapter.items())
        {
            if (1 == d.type && name.equals(d.suit.suitTitle))
            {
                d.suit.checked = true;
                continue;
            }
            if (2 == d.type && name.equals(d.sku.suitName))
            {
                // Only rows moving from 0 to 1 are added, so rows that were already checked are
                // not counted twice.
                if (d.sku.checked == 0)
                {
                    this$0.mUnloginCount = this$0.mUnloginCount + d.sku.count;
                    this$0.mUnloginPrice = this$0.mUnloginPrice + Float.parseFloat(d.sku.price) * d.sku.count;
                }
                d.sku.checked = 1;
                DbHelper.updateProductCheck(d.sku.skuId, 1);
                continue;
            }
            if (2 == d.type && d.sku.checked == 0)
            {
                bAllCheck = false;
            }
        }

        this$0.mUnloginCheck = bAllCheck;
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
