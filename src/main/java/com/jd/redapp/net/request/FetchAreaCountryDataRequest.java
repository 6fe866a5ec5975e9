/*
 * Fetches the next area level below a city for a ware. setArgs stores the ware, province and city
 * ids, prepareParams sends all three, and initUrl sets the endpoint.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.AreaListEntity;

/**
 * 获取城市区域信息
 * 
 */
public class FetchAreaCountryDataRequest extends BaseRequest<AreaListEntity> {

	public FetchAreaCountryDataRequest(ResponseListener<AreaListEntity> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
	}

	@Override
	void prepareParams() {
		addParam("wareId", wareId);
		addParam("provinceId", provinceId);
		addParam("cityId", cityId);
		
	}

	public String wareId;
	public String provinceId;
	public String cityId;


	@Override
	void initUrl() {
		url = "http://app.shop.example/appv2/api/fetchAreaCountryData.html";
	}

	/**
	 * Needs at least three String arguments in the order ware id, province id, city id; fewer
	 * throws ArrayIndexOutOfBoundsException. Fields left unset are sent as null.
	 */
	@Override
	public void setArgs(Object... params) {
		super.setArgs(params);
		this.wareId = (String) params[0];
		this.provinceId = (String) params[1];
		this.cityId = (String) params[2];
	}

}
