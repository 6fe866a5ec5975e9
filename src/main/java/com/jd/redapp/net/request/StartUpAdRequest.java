/*
 * Fetches the startup ad as a BannerResponse from a fixed URL and sends no parameters of its own.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.entity.BannerResponse;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

/**
 * 闪屏广告
 */
public class StartUpAdRequest extends BaseRequest<BannerResponse> {

	public StartUpAdRequest(ResponseListener<BannerResponse> listener,
			ErrorListener<Exception> errorListener) {
		super(listener, errorListener);
	}

	@Override
	void prepareParams() {
	}

	@Override
	void initUrl() {
		url = "http://api.shop.example/appv2/api/fetchStartUpAd.html";
	}
}
