/*
 * Asks whether the user holds coupons. The only parameter sent is the login token from LoginUtils
 * as wsKey, and it goes to an HTTPS endpoint.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.UserCouponEntity;
import com.jd.redapp.util.LoginUtils;

/**
 * 判断是否有优惠券
 */
public class CheckUserCouponRequest extends BaseRequest<UserCouponEntity> {

    public CheckUserCouponRequest(
            ResponseListener<UserCouponEntity> listener,
            ErrorListener<Exception> error) {
        super(listener, error);
    }

    @Override
    void prepareParams() {
        // The token is read when parameters are prepared, not at construction, so the value
        // current at that moment is the one sent.
        addParam("wsKey", LoginUtils.getInstance().getA2());
    }

    @Override
    void initUrl() {
        url = "https://app.shop.example/appv2/api/checkUserCoupon.html";
    }

}
