/*
 * Error callback for a cart request that only closes the progress dialog and leaves the displayed
 * cart as it was.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.listener.ErrorListener;

class FragmentShoppingCart$19 implements ErrorListener<Exception> {
    final FragmentShoppingCart this$0;
    
    FragmentShoppingCart$19(final FragmentShoppingCart cart) {
        this.this$0 = cart;
    }
    
    @Override
    public void onErrorResponse(final Exception e) {
        this.this$0.dismissProgressDialog();
    }
}
