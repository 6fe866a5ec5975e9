/*
 * Removes one product from the unlogged-in cart. If the product was checked, its price and
 * quantity come out of the totals; the row is then deleted through DbHelper. After that, on the UI
 * thread, the row is dropped from the adapter and its suit name is passed to delSuit.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.db.DbHelper;
import com.jd.redapp.ui.adapter.CartListAdapter;

class FragmentShoppingCart$39 implements Runnable
{
    final FragmentShoppingCart this$0;
    final CartListAdapter.CartData data;

    FragmentShoppingCart$39(FragmentShoppingCart cart, CartListAdapter.CartData data)
    {
        this$0 = cart;
        this.data = data;
    }

    @Override
    public void run()
    {
        if (1 == data.sku.checked)
        {
            this$0.mUnloginPrice = this$0.mUnloginPrice - Float.parseFloat(data.sku.price) * data.sku.count;
            this$0.mUnloginCount = this$0.mUnloginCount - data.sku.count;
        }
        DbHelper.deleteProduct(data.sku.skuId);
        this$0.getActivity().runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                // The shown list changes on the UI thread only.
                this$0.mAdapter.items().remove(data);
                this$0.mAdapter.delSuit(data.sku.suitName);
                // mUnloginCount only rises on checking and falls on unchecking, so zero here means
                // no checked quantity remains, not that the list is empty.
                if (this$0.mUnloginCount == 0)
                {
                    this$0.progressUnLoginCart();
                } else
                {
                    this$0.RefreshLocalCart();
                }
            }
        });
    }
}
