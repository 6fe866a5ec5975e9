/*
 * Fetches the color and size options for categories within an activity. setArgs fills two private
 * fields, prepareParams sends them, and initUrl sets the endpoint.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.SizeColorEntity;

/**
 * 获取颜色和尺码信息
 * 
 */
public class FetchCateColorAndSizeRequest extends BaseRequest<SizeColorEntity> {

	public FetchCateColorAndSizeRequest(ResponseListener<SizeColorEntity> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
	}

	@Override
	void prepareParams() {
		addParam("actId", actId);
		addParam("cateIdStr", cateIdStr);
	}

	/**
	 * Private, so these fields can be set only through setArgs; until then actId is 0 and
	 * cateIdStr is null.
	 */
	private long actId;
	private String cateIdStr;

	@Override
	void initUrl() {
		url = "http://app.shop.example/appv2/api/fetchCateColorAndSize.html";
	}
	
	/**
	 * params[0] must be a boxed Long, since an Integer throws ClassCastException, and params[1] is
	 * the category string.
	 */
	@Override
	public void setArgs(Object... params) {
		super.setArgs(params);
		this.actId = (Long) params[0];
		this.cateIdStr = (String) params[1];
	}

}
