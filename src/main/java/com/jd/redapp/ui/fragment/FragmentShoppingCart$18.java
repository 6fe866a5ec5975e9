/*
 * Draws any returned cartInfo through progressCartData, even one without skus or suits; a missing
 * cartInfo closes the progress dialog and shows the empty cart.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.listener.ResponseListener;

class FragmentShoppingCart$18 implements ResponseListener<CartEntity> {
    final FragmentShoppingCart this$0;
    
    FragmentShoppingCart$18(final FragmentShoppingCart cart) {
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
