/*
 * Clears every cart product stored in the local database before drawing a returned cart. An answer
 * without cartInfo keeps the local rows, closes the dialog and shows the empty cart.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.db.DbHelper;
import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.listener.ResponseListener;

class FragmentShoppingCart$22 implements ResponseListener<CartEntity> {
    final FragmentShoppingCart this$0;
    
    FragmentShoppingCart$22(final FragmentShoppingCart cart) {
        this.this$0 = cart;
    }
    
    @Override
    public void onResponse(final CartEntity response) {
        if (response.cartInfo != null) {
            // Local rows are dropped only once the server has answered with a cart.
            DbHelper.deleteAllCartProduct();
            this.this$0.progressCartData(response.cartInfo);
        }
        else {
            this.this$0.dismissProgressDialog();
            this.this$0.progressNullCart();
        }
    }
}
