/*
 * Fetches both price and stock for items in a region. setArgs unpacks five String values.
 * prepareParams always sends skuIds and areaId, and adds the province, city and country ids only
 * when they are non-empty. StockRequest, by contrast, appends a suffix to areaId and has no
 * separate region ids.
 */
package com.jd.redapp.net.request;

import android.text.TextUtils;

import com.jd.redapp.entity.PriceStockEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

/** 获取价格和库存 */
public class PriceStockRequest extends BaseRequest<PriceStockEntity> {
    public String skuIds;
    public String areaId;
    public String provinceId;
    public String cityId;
    public String countryId;

    public PriceStockRequest(ResponseListener<PriceStockEntity> responseListener,
            ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
    }

    @Override
    void prepareParams() {
        addParam("skuIds", skuIds);
        // Sent even when null or empty, unlike the three ids below.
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
        url = "http://app.shop.example/appv2/api/fetchPriceAndStock.html";
    }

    @Override
    public void setArgs(final Object... values) {
        super.setArgs(values);
        // All five slots are Strings, in the order skuIds, areaId, provinceId, cityId, countryId.
        skuIds = (String) values[0];
        areaId = (String) values[1];
        provinceId = (String) values[2];
        cityId = (String) values[3];
        countryId = (String) values[4];
    }
}
