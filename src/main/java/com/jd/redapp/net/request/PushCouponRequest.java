/*
 * Claims a coupon for the logged-in user. setArgs stores the coupon id and vender id, and
 * prepareParams sends both along with the login token as wsKey to an HTTPS endpoint.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.util.LoginUtils;

/**
 * 优惠券接口
 */
public class PushCouponRequest extends BaseRequest<EntityBase> {
	public PushCouponRequest(ResponseListener<EntityBase> listener,
			ErrorListener<Exception> error) {
		super(listener, error);
	}

	@Override
	void prepareParams() {
		addParam("couponId", couponId);
		addParam("venderId", venderId);
		addParam("wsKey", LoginUtils.getInstance().getA2());
	}

	@Override
	void initUrl() {
		url = "https://app.shop.example/appv2/api/pushCoupon.html";
	}

	public long couponId;
	public long venderId;

	/**
	 * Both arguments must be boxed Longs, coupon id first and then vender id; Integer values throw
	 * ClassCastException, and null throws NullPointerException when unboxed.
	 */
	@Override
	public void setArgs(Object... params) {
		super.setArgs(params);
		this.couponId = (Long)params[0];
		this.venderId = (Long)params[1];
	}
}
