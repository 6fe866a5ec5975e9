/*
 * On a failed price request, closes the progress dialog and shows the locally summed mUnloginPrice
 * in both total fields with the discount line hidden. This is the same fallback the response
 * handler uses when no cart comes back.
 */
package com.jd.redapp.ui.fragment;

import android.view.View;

import com.jd.redapp.R;
import com.jd.redapp.listener.ErrorListener;
import com.jd.redapp.util.PriceUtils;

class FragmentShoppingCart$28 implements ErrorListener<Exception> {
    final FragmentShoppingCart this$0;
    
    FragmentShoppingCart$28(final FragmentShoppingCart cart) {
        this.this$0 = cart;
    }
    
    @Override
    public void onErrorResponse(final Exception e) {
        this.this$0.dismissProgressDialog();
        this.this$0.mRealAllPrice.setText(String.format(this.this$0.getString(R.string.cart_all_real_price), String.valueOf(this.this$0.mUnloginPrice)));
        this.this$0.mAllPrice.setText(String.format(this.this$0.getString(R.string.cart_all_price), 
				PriceUtils.formatPrice(this.this$0.getActivity(), String.valueOf(this.this$0.mUnloginPrice))));
        this.this$0.mDiscountPrice.setVisibility(View.GONE);
    }
}
