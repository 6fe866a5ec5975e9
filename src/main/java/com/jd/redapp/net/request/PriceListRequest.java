/*
 * Fetches prices for a set of items. setArgs stores the id string, and prepareParams sends it
 * unchanged as skuIds, with no region or user data.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.entity.PriceListEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

/** 获取价格列表 */
public class PriceListRequest extends BaseRequest<PriceListEntity> {
    public String skuIds;

    public PriceListRequest(ResponseListener<PriceListEntity> responseListener,
            ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
    }

    @Override
    void prepareParams() {
        addParam("skuIds", skuIds);
    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/fetchPriceList4j.html";
    }

    @Override
    public void setArgs(final Object... values) {
        super.setArgs(values);
        // values[0] must be a String; any further values are ignored here.
        skuIds = (String) values[0];
    }
}
