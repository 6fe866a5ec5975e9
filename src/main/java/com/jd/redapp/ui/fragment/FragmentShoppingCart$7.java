/*
 * When a request fails, it only closes the progress dialog; the Exception argument goes unused.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.net.ErrorListener;

class FragmentShoppingCart$7 implements ErrorListener<Exception>
{
    final FragmentShoppingCart this$0;

    FragmentShoppingCart$7(FragmentShoppingCart cart)
    {
        this$0 = cart;
    }

    @Override
    public void onErrorResponse(Exception error)
    {
        this$0.dismissProgressDialog();
    }
}
