/*
 * Fetches price and stock for products as PriceStockEntity. setArgs takes five Strings: sku ids,
 * area, province, city, country. skuIds and areaId are sent when non-null, and the three region
 * ids only when non-empty.
 */
package com.jd.redapp.net.request;

import android.text.TextUtils;

import com.jd.redapp.entity.PriceStockEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

/**
 * 查询商品的价格和库存
 */
public class TodayKillPriceRequest extends BaseRequest<PriceStockEntity> {
	public String skuIds;
	public String areaId;
	public String countryId;
	public String cityId;
	public String provinceId;

	public TodayKillPriceRequest(
			ResponseListener<PriceStockEntity> listener,
			ErrorListener<Exception> errorListener) {
		super(listener, errorListener);
	}

	@Override
	void prepareParams() {
		addParam("skuIds", skuIds);
		addParam("areaId", areaId);
		if (!TextUtils.isEmpty(provinceId)) {
			addParam("provinceId", provinceId);
		}
		if (!TextUtils.isEmpty(cityId)) {
			addParam("cityId", cityId);
		}
		if (!TextUtils.isEmpty(countryId)) {
			addParam("countryId", countryId);
		}
	}

	@Override
	void initUrl() {
		url = "http://api.shop.example/appv2/api/fetchPriceAndStock4TodayKill.html";
	}

	@Override
	public void setArgs(Object... args) {
		super.setArgs(args);
		skuIds = (String) args[0];
		areaId = (String) args[1];
		// Index order is province, city, country, which is not the order the fields are declared
		// in.
		provinceId = (String) args[2];
		cityId = (String) args[3];
		countryId = (String) args[4];
	}
}
