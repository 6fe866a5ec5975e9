/*
 * Sends a returned cartInfo to progressCartData whether or not it has items; a response without
 * cartInfo closes the progress dialog and shows the empty cart.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.listener.ResponseListener;

class FragmentShoppingCart$12 implements ResponseListener<CartEntity> {
    final FragmentShoppingCart this$0;
    
    FragmentShoppingCart$12(final FragmentShoppingCart cart) {
        this.this$0 = cart;
    }
    
    @Override
    public void onResponse(final CartEntity response) {
        if (response.cartInfo != null) {
            this.this$0.progressCartData(response.cartInfo);
        }
        else {
            this.this$0.dismissProgressDialog();
            this.this$0.progressNullCart();
        }
    }
}
