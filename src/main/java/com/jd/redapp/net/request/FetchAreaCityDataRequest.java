/*
 * Fetches city-level area data for a ware within a province. setArgs stores the ware id and
 * province id, prepareParams sends them, and initUrl sets the endpoint.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.AreaListEntity;

/**
 * 获取城市区域信息
 * 
 */
public class FetchAreaCityDataRequest extends BaseRequest<AreaListEntity> {

	public FetchAreaCityDataRequest(ResponseListener<AreaListEntity> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
	}

	@Override
	void prepareParams() {
		addParam("wareId", wareId);
		addParam("provinceId", provinceId);
	}

	public String wareId;
	public String provinceId;


	@Override
	void initUrl() {
		url = "http://app.shop.example/appv2/api/fetchAreaCityData.html";
	}

	/**
	 * params[0] is the ware id and params[1] the province id, both cast to String. Call this
	 * before prepareParams, or both parameters are sent as null.
	 */
	@Override
	public void setArgs(Object... params) {
		super.setArgs(params);
		this.wareId = (String) params[0];
		this.provinceId = (String) params[1];
	}


}
