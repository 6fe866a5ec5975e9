/*
 * Receives the cart load result: a non-null cartInfo is handed to progressCartData. Otherwise the
 * progress dialog is closed and progressNullCart runs.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.CartEntity;

class FragmentShoppingCart$6 implements ResponseListener<CartEntity>
{
    final FragmentShoppingCart this$0;

    FragmentShoppingCart$6(FragmentShoppingCart cart)
    {
        this$0 = cart;
    }

    @Override
    public void onResponse(CartEntity response)
    {
        if (response.cartInfo != null)
        {
            this$0.progressCartData(response.cartInfo);
        } else
        {
            this$0.dismissProgressDialog();
            this$0.progressNullCart();
        }
    }
}
