/*
 * Marks one product row of the cart list as checked, saves that through DbHelper and adds its
 * quantity and price to the fragment's unlogged-in totals. It then rescans the adapter's rows to
 * work out the matching suit header's checked state and the all-checked flag, and finally asks the
 * UI thread to run RefreshLocalCart.
 */
package com.jd.redapp.ui.fragment;

import android.text.TextUtils;

import com.jd.redapp.db.DbHelper;
import com.jd.redapp.ui.adapter.CartListAdapter;
import com.jd.redapp.util.CartUtils;

import java.util.List;

class FragmentShoppingCart$31 implements Runnable
{
    final FragmentShoppingCart this$0;
    final CartListAdapter.CartData data;

    FragmentShoppingCart$31(FragmentShoppingCart cart, CartListAdapter.CartData data)
    {
        this$0 = cart;
        this.data = data;
    }

    @Override
    public void run()
    {
        data.sku.checked = 1;
        DbHelper.updateProductCheck(data.sku.skuId, 1);
        this$0.mUnloginCount = this$0.mUnloginCount + data.sku.count;
        // Adds unit price times quantity, so a price of "12.5" with count 2 adds 25.0; a price
        // that Float.parseFloat cannot read throws NumberFormatException before the suit and
        // all-checked flags are recomputed.
        this$0.mUnloginPrice = this$0.mUnloginPrice + Float.parseFloat(data.sku.price) * data.sku.count;
        String suitName = data.sku.suitName;
        CartUtils.SuitShow suitShow = null;
        boolean bSuitCheck = true;
        boolean bAllCheck = true;
        // type 1 is a suit header row, type 2 a product row
        for (CartListAdapter.CartData d : (List<CartListAdapter.CartData>) (List) this$0.mAdapter.items())
        {
            // An empty suitName skips header matching, so suitShow stays null and no header is
            // touched.
            if (1 == d.type && !TextUtils.isEmpty(suitName) && d.suit.suitTitle.equals(suitName))
            {
                suitShow = d.suit;
                continue;
            }
            if (2 != d.type)
            {
                continue;
            }
            if (d.sku.suitName.equals(suitName) && d.sku.checked == 0)
            {
                bSuitCheck = false;
            }
            if (d.sku.checked == 0)
            {
                bAllCheck = false;
            }
        }
        // The header is set only after the full pass, so product rows listed before or after it
        // are all counted.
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
