/*
 * On a failed cart load, ends the pull-to-refresh or the progress dialog, whichever is active. It
 * then shows the network error view inside mRoot and passes the fragment as the second argument.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.listener.ErrorListener;

class FragmentShoppingCart$2 implements ErrorListener<Exception> {
    final FragmentShoppingCart this$0;
    
    FragmentShoppingCart$2(final FragmentShoppingCart cart) {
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
        this.this$0.mExceptionViewUtil.networkErrView(this.this$0.mRoot, this.this$0);
    }
}
