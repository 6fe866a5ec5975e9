/*
 * Fills the cart's price summary from a server response: the real total, the total and, when
 * present, a discount line, each formatted through PriceUtils into a string resource. With no
 * response or no cartInfo it falls back to the locally summed mUnloginPrice and hides the
 * discount.
 */
package com.jd.redapp.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.jd.redapp.R;
import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.listener.ResponseListener;
import com.jd.redapp.util.PriceUtils;

class FragmentShoppingCart$27 implements ResponseListener<CartEntity> {
    final FragmentShoppingCart this$0;
    
    FragmentShoppingCart$27(final FragmentShoppingCart cart) {
        this.this$0 = cart;
    }
    
    @Override
    public void onResponse(final CartEntity response) {
        // The dialog is closed before the branch, so it goes away on both paths.
        this.this$0.dismissProgressDialog();
        if (response != null && response.cartInfo != null) {
            final CartEntity.CartInfo cart = response.cartInfo;
            this.this$0.mRealAllPrice.setText(String.format(this.this$0.getString(R.string.cart_all_real_price), 
					PriceUtils.formatPrice(this.this$0.getActivity(), cart.priceShow)));
            this.this$0.mAllPrice.setText(String.format(this.this$0.getString(R.string.cart_all_price), 
					PriceUtils.formatPrice(this.this$0.getActivity(), cart.price)));
            // A null or empty rePrice sets the discount view to GONE, so a discount shown by an
            // earlier response does not stay on screen.
            if (!TextUtils.isEmpty(cart.rePrice)) {
                this.this$0.mDiscountPrice.setVisibility(View.VISIBLE);
                this.this$0.mDiscountPrice.setText(String.format(this.this$0.getString(R.string.cart_discount), 
						PriceUtils.formatPrice(this.this$0.getActivity(), cart.rePrice)));
            }
            else {
                this.this$0.mDiscountPrice.setVisibility(View.GONE);
            }
        }
        else {
            // The real-price line uses the float's raw text, so 19.5f shows as "19.5", while the
            // total line passes the same value through PriceUtils.formatPrice.
            this.this$0.mRealAllPrice.setText(String.format(this.this$0.getString(R.string.cart_all_real_price), String.valueOf(this.this$0.mUnloginPrice)));
            this.this$0.mAllPrice.setText(String.format(this.this$0.getString(R.string.cart_all_price), 
					PriceUtils.formatPrice(this.this$0.getActivity(), String.valueOf(this.this$0.mUnloginPrice))));
            this.this$0.mDiscountPrice.setVisibility(View.GONE);
        }
    }
}
