/*
 * When a request fails, it closes the progress dialog and does nothing else with the error.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.net.ErrorListener;

class FragmentShoppingCart$38 implements ErrorListener<Exception> {
    final FragmentShoppingCart this$0;

    FragmentShoppingCart$38(FragmentShoppingCart cart) {
        this$0 = cart;
    }

    @Override
    public void onErrorResponse(Exception error) {
        this$0.dismissProgressDialog();
    }
}
