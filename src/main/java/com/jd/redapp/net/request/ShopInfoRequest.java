/*
 * Looks up shop info for the products named in one skuIds String, parsed as MapResultEntity;
 * setArgs takes that String at index 0, and the pair is left out when it is null.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.entity.MapResultEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

/**
 * 根据skuId查询店铺信息
 */
public class ShopInfoRequest extends BaseRequest<MapResultEntity> {
	public String skuIds;
	
	public ShopInfoRequest(ResponseListener<MapResultEntity> listener,
			ErrorListener<Exception> errorListener) {
		super(listener, errorListener);
	}

	@Override
	void prepareParams() {
		addParam("skuIds", skuIds);
	}
	
	@Override
	void initUrl() {
		url = "http://api.shop.example/appv2/api/fetchShopInfo.html";
	}
	
	@Override
	public void setArgs(Object... args) {
		super.setArgs(args);
		skuIds = (String) args[0];
	}
}
