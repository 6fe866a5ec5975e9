/*
 * Handles the response to removing one cart line, which val$data identifies. When a cart comes
 * back, the removed sku's id is reported through JDReportUtil and the cart is redrawn; otherwise
 * the dialog closes and the empty cart shows.
 */
package com.jd.redapp.ui.fragment;

import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.listener.ResponseListener;
import com.jd.redapp.ui.adapter.CartListAdapter;
import com.jd.redapp.util.JDReportUtil;

class FragmentShoppingCart$20 implements ResponseListener<CartEntity> {
    final FragmentShoppingCart this$0;
    final CartListAdapter.CartData val$data;
    
    FragmentShoppingCart$20(final FragmentShoppingCart cart, final CartListAdapter.CartData data) {
        this.this$0 = cart;
        this.val$data = data;
    }
    
    @Override
    public void onResponse(final CartEntity response) {
        if (response.cartInfo != null) {
            // The report is sent only when the server returns cartInfo, so an answer without a
            // cart records no deletion.
            JDReportUtil.getInstance().sendCartDelete(this.val$data.sku.id);
            this.this$0.progressCartData(response.cartInfo);
        }
        else {
            this.this$0.dismissProgressDialog();
            this.this$0.progressNullCart();
        }
    }
}
