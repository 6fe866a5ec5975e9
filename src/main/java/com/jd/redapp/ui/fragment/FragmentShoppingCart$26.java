/*
 * When the shop-info request fails, this ends the pull-to-refresh or the progress dialog. It then
 * still loads recommendations and refreshes the local cart, the same follow-up steps as after a
 * successful response.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.listener.ErrorListener;

class FragmentShoppingCart$26 implements ErrorListener<Exception> {
    final FragmentShoppingCart this$0;
    
    FragmentShoppingCart$26(final FragmentShoppingCart cart) {
        this.this$0 = cart;
    }
    
    @Override
    public void onErrorResponse(final Exception e) {
        if (this.this$0.mListView.isRefreshing()) {
            this.this$0.mListView.onRefreshComplete();
        }
        else {
            this.this$0.dismissProgressDialog();
        }
        this.this$0.setRecommendData();
        this.this$0.RefreshLocalCart();
    }
}
