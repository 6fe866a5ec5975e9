/*
 * Runs on the UI thread after the local cart has been read. It broadcasts the cart count and shows
 * either the bottom bar or an empty-cart row. It then fetches shop details for the collected sku
 * ids, or goes straight to recommendations and a local refresh.
 */
package com.jd.redapp.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.jd.redapp.AppSession;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.ui.adapter.CartListAdapter;

import java.util.ArrayList;

class FragmentShoppingCart$24$1 implements Runnable {
    final FragmentShoppingCart$24 this$1;
    final String val$tmpSkuids;
    final ArrayList val$skus;

    FragmentShoppingCart$24$1(final FragmentShoppingCart$24 outer, final String tmpSkuids, final ArrayList skus) {
        this.this$1 = outer;
        this.val$tmpSkuids = tmpSkuids;
        this.val$skus = skus;
    }

    @Override
    public void run() {
        BCLocaLightweight.sendCartCountChange(this.this$1.this$0.getActivity());
        // cartCount was set by the enclosing runnable just before this was posted, so it counts
        // the units in the local database rows.
        if (AppSession.getInstance().cartCount > 0) {
            this.this$1.this$0.mBottomView.setVisibility(View.VISIBLE);
        } else {
            final CartListAdapter.CartData data = new CartListAdapter.CartData();
            // Type 0 marks the empty-cart row; the bottom bar is hidden because there is nothing
            // to total.
            data.type = 0;
            this.this$1.this$0.mAdapter.addNoNotifyUI(data);
            this.this$1.this$0.mBottomView.setVisibility(View.GONE);
        }
        // An empty or null id string means no local products were found, so the shop-info request
        // is skipped.
        if (TextUtils.isEmpty(this.val$tmpSkuids)) {
            this.this$1.this$0.setRecommendData();
            this.this$1.this$0.RefreshLocalCart();
        } else {
            this.this$1.this$0.getShopInfo(this.val$tmpSkuids, this.val$skus);
        }
    }
}
