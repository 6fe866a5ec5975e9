/*
 * Fetches the activity type list as EntityFecthActType from a fixed URL; prepareParams adds
 * nothing, so unless headers were set the URL goes out without a query.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.entity.EntityFecthActType;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

/**
 * 获取活动类型列表
 */
public class FetchActTypeRequest extends BaseRequest<EntityFecthActType> {

	public FetchActTypeRequest(
			ResponseListener<EntityFecthActType> listener,
			ErrorListener<Exception> errorListener) {
		super(listener, errorListener);
		
	}

	@Override
	void prepareParams() {
		
	}

	@Override
	void initUrl() {
		url = "http://api.shop.example/appv2/api/fetchActType2_1_0.html";
	}

}
