/*
 * Fetches the coupon list. This class adds no parameters, and initUrl points at a plain HTTP
 * endpoint.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.CouponMapEntity;

/**
 * 获取优惠券列表
 *
 */
public class CouponListRequest extends BaseRequest<CouponMapEntity> {
    public CouponListRequest(ResponseListener<CouponMapEntity> responseListener,
                                ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
    }

    /**
     * Empty because nothing is passed per call; any filtering of the list is left to whatever the
     * endpoint does by default.
     */
    @Override
    void prepareParams() {

    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/couponList.html";
    }
}
