/*
 * Unchecks one product row of the cart list, saves that through DbHelper and takes its quantity
 * and price out of the unlogged-in totals. It then rescans the adapter's rows to set the matching
 * suit header's checked state and the all-checked flag, and asks the UI thread to run
 * RefreshLocalCart.
 */
package com.jd.redapp.ui.fragment;

import android.text.TextUtils;

import com.jd.redapp.db.DbHelper;
import com.jd.redapp.ui.adapter.CartListAdapter;
import com.jd.redapp.util.CartUtils;

import java.util.List;

class FragmentShoppingCart$32 implements Runnable
{
    final FragmentShoppingCart this$0;
    final CartListAdapter.CartData data;

    FragmentShoppingCart$32(FragmentShoppingCart cart, CartListAdapter.CartData data)
    {
        this$0 = cart;
        this.data = data;
    }

    @Override
    public void run()
    {
        data.sku.checked = 0;
        DbHelper.updateProductCheck(data.sku.skuId, 0);
        // Subtracts unit price times quantity, so a price of "8.0" with count 3 lowers
        // mUnloginPrice by 24.0 and mUnloginCount by 3.
        this$0.mUnloginPrice = this$0.mUnloginPrice - Float.parseFloat(data.sku.price) * data.sku.count;
        this$0.mUnloginCount = this$0.mUnloginCount - data.sku.count;
        String suitName = data.sku.suitName;
        CartUtils.SuitShow suitShow = null;
        boolean bSuitCheck = true;
        boolean bAllCheck = true;
        // type 1 is a suit header row, type 2 a product row
        for (final CartListAdapter.CartData d : (List<CartListAdapter.CartData>) (List) this$0.mAdapter.items())
        {
            // A matching header is only remembered here; its flag is written after the loop, once
            // every product row has been seen.
            if (1 == d.type && !TextUtils.isEmpty(suitName) && d.suit.suitTitle.equals(suitName))
            {
                suitShow = d.suit;
                continue;
            }
            if (2 != d.type)
            {
                continue;
            }
            // A header's checked flag stays true only if every product row sharing its suitName is
            // checked.
            if (d.sku.suitName.equals(suitName) && d.sku.checked == 0)
            {
                bSuitCheck = false;
            }
            if (d.sku.checked == 0)
            {
                bAllCheck = false;
            }
        }
        if (suitShow != null)
        {
            suitShow.checked = bSuitCheck;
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
