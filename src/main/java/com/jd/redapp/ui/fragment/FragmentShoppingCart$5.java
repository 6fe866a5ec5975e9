/*
 * When a request fails, it closes the progress dialog; the Exception itself is never inspected.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.net.ErrorListener;

class FragmentShoppingCart$5 implements ErrorListener<Exception>
{
    final FragmentShoppingCart this$0;

    FragmentShoppingCart$5(FragmentShoppingCart cart)
    {
        this$0 = cart;
    }

    @Override
    public void onErrorResponse(Exception error)
    {
        this$0.dismissProgressDialog();
    }
}
