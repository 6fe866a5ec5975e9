/*
 * Handles a cart response by drawing the cart only when it holds at least one sku or suit. An
 * absent or empty cart ends whichever loading indicator is active and switches the fragment to its
 * empty-cart state.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.listener.ResponseListener;

class FragmentShoppingCart$1 implements ResponseListener<CartEntity> {
    final FragmentShoppingCart this$0;
    
    FragmentShoppingCart$1(final FragmentShoppingCart cart) {
        this.this$0 = cart;
    }
    
    @Override
    public void onResponse(final CartEntity response) {
        if (response.cartInfo != null && (response.cartInfo.skus != null && !response.cartInfo.skus.isEmpty() || response.cartInfo.suits != null && !response.cartInfo.suits.isEmpty())) {
            this.this$0.progressCartData(response.cartInfo);
        }
        else {
            // A pull-to-refresh has to be completed on the list itself; otherwise the load was
            // shown with the progress dialog.
            if (this.this$0.mListView.isRefreshing()) {
                this.this$0.mListView.onRefreshComplete();
            }
            else {
                this.this$0.dismissProgressDialog();
            }
            this.this$0.progressNullCart();
        }
    }
}
