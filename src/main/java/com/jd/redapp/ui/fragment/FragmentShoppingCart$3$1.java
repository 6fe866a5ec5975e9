/*
 * Final UI step of rebuilding the cart list: it ends whichever loading indicator is active, then
 * notifies the adapter so the rows added through addNoNotifyUI are shown.
 */
package com.jd.redapp.ui.fragment;

class FragmentShoppingCart$3$1 implements Runnable {
    final FragmentShoppingCart$3 this$1;
    
    FragmentShoppingCart$3$1(final FragmentShoppingCart$3 outer) {
        this.this$1 = outer;
    }
    
    @Override
    public void run() {
        if (this.this$1.this$0.mListView.isRefreshing()) {
            this.this$1.this$0.mListView.onRefreshComplete();
        }
        else {
        	this.this$1.this$0.dismissProgressDialog();
        }
        this.this$1.this$0.mAdapter.notifyDataSetChanged();
    }
}
