/*
 * When a request fails, it only closes the progress dialog and ignores the Exception passed in.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.net.ErrorListener;

class FragmentShoppingCart$9 implements ErrorListener<Exception>
{
    final FragmentShoppingCart this$0;

    FragmentShoppingCart$9(FragmentShoppingCart cart)
    {
        this$0 = cart;
    }

    @Override
    public void onErrorResponse(Exception error)
    {
        this$0.dismissProgressDialog();
    }
}
