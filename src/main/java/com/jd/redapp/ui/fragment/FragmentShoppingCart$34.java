/*
 * Unchecks the suit named by name: its header is cleared and each of its product rows is saved as
 * unchecked through DbHelper. Rows that were checked are taken out of the unlogged-in count and
 * price, and then RefreshLocalCart runs on the UI thread.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.db.DbHelper;
import com.jd.redapp.ui.adapter.CartListAdapter;

import java.util.List;

class FragmentShoppingCart$34 implements Runnable
{
    final FragmentShoppingCart this$0;
    final String name;

    FragmentShoppingCart$34(FragmentShoppingCart cart, String s)
    {
        this$0 = cart;
        name = s;
    }

    @Override
    public void run()
    {
        for (CartListAdapter.CartData d : (List<CartListAdapter.CartData>) (List) this$0.mAdapter.items())
        {
            if (1 == d.type && name.equals(d.suit.suitTitle))
            {
                d.suit.checked = false;
                continue;
            }
            if (2 == d.type && name.equals(d.sku.suitName))
            {
                // Only rows that were checked are subtracted; a row with count 2 and price "5.0"
                // lowers the totals by 2 and 10.0.
                if (1 == d.sku.checked)
                {
                    this$0.mUnloginCount = this$0.mUnloginCount - d.sku.count;
                    this$0.mUnloginPrice = this$0.mUnloginPrice - Float.parseFloat(d.sku.price) * d.sku.count;
                }
                d.sku.checked = 0;
                DbHelper.updateProductCheck(d.sku.skuId, 0);
            }
        }

        // Cleared without scanning the other rows, unlike the check path, which recomputes it.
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
