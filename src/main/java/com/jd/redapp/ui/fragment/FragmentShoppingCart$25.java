/*
 * Handles the shop-info response for locally stored skus. After ending the loading indicator, it
 * groups the skus under each suit title in suitMap, adding one header row per group. When the map
 * is missing it adds them ungrouped. Recommendations and a local refresh follow in every case.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.entity.MapResultEntity;
import com.jd.redapp.listener.ResponseListener;
import com.jd.redapp.ui.adapter.CartListAdapter;
import com.jd.redapp.util.CartUtils;

import java.util.ArrayList;

class FragmentShoppingCart$25 implements ResponseListener<MapResultEntity> {
    final FragmentShoppingCart this$0;
    final ArrayList val$skus;
    
    FragmentShoppingCart$25(final FragmentShoppingCart cart, final ArrayList list) {
        this.this$0 = cart;
        this.val$skus = list;
    }
    
    @Override
    public void onResponse(final MapResultEntity response) {
        if (this.this$0.mListView.isRefreshing()) {
            this.this$0.mListView.onRefreshComplete();
        }
        else {
            this.this$0.dismissProgressDialog();
        }
        if (response != null && response.body != null && response.body.suitMap != null) {
            // Each key is a suit title and its value lists the sku ids of that group; a null or
            // empty group adds no header.
            for (final String suitTitle : response.body.suitMap.keySet()) {
                final ArrayList<String> suits = response.body.suitMap.get(suitTitle);
                if (suits != null && !suits.isEmpty()) {
                    final CartListAdapter.CartData data = new CartListAdapter.CartData();
                    data.type = 1;
                    data.suit = new CartUtils.SuitShow();
                    data.suit.checked = false;
                    data.suit.suitTitle = suitTitle;
                    this.this$0.mAdapter.addNoNotifyUI(data);
                    final ArrayList<CartEntity.CartSku> skus = new ArrayList<CartEntity.CartSku>();
                    // Ids are matched against val$skus in the group's order; an id with no
                    // matching sku is skipped, and a sku named in two groups is added to both and
                    // keeps the later title in displayText.
                    for (final String suitId : suits) {
                        for (final CartEntity.CartSku sku : (ArrayList<CartEntity.CartSku>) this.val$skus) {
                            if (suitId.equals(sku.id)) {
                                sku.displayText = suitTitle;
                                skus.add(sku);
                                break;
                            }
                        }
                    }
                    // The header row is added before its skus, and its checked flag is set from
                    // setSkusData's return value.
                    data.suit.checked = this.this$0.setSkusData(skus);
                }
            }
        }
        else {
            // Without a suit map every sku is listed with no header row.
            this.this$0.setSkusData(this.val$skus);
        }
        this.this$0.setRecommendData();
        this.this$0.RefreshLocalCart();
    }
}
