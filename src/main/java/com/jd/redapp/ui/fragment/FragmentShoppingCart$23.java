/*
 * Error callback that only closes the progress dialog; the local database and the cart view stay
 * as they were.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.listener.ErrorListener;

class FragmentShoppingCart$23 implements ErrorListener<Exception> {
    final FragmentShoppingCart this$0;
    
    FragmentShoppingCart$23(final FragmentShoppingCart cart) {
        this.this$0 = cart;
    }
    
    @Override
    public void onErrorResponse(final Exception e) {
        this.this$0.dismissProgressDialog();
    }
}
