/*
 * Loads one product's details, optionally within an activity and for a delivery region. setArgs
 * unpacks five positional values. prepareParams always sends wareId, but skips activeId when it is
 * -1 and skips each region id when it is null or empty.
 */
package com.jd.redapp.net.request;

import android.text.TextUtils;

import com.jd.redapp.entity.SkuDetailEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

/**
 * 商品详情
 */
public class GoodsDetailRequest extends BaseRequest<SkuDetailEntity> {
    /**
     * -1 marks "no activity". The default 0 is not that marker, so it would be sent as activeId=0.
     */
    public long activeId;
    public String wareId;
    public String provinceId;
    public String cityId;
    public String countryId;

    public GoodsDetailRequest(ResponseListener<SkuDetailEntity> responseListener,
            ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
    }

    @Override
    void prepareParams() {
        // With activeId at -1, the request carries only wareId and whichever region ids are set.
        if (-1 != activeId) {
            addParam("activeId", activeId);
        }
        addParam("wareId", wareId);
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
        url = "http://app.shop.example/appv2/api/goodsDetail.html";
    }

    @Override
    public void setArgs(Object... values) {
        super.setArgs(values);
        // Order is activeId as Long, then wareId, provinceId, cityId and countryId, all Strings.
        activeId = (Long) values[0];
        wareId = (String) values[1];
        provinceId = (String) values[2];
        cityId = (String) values[3];
        countryId = (String) values[4];
    }

}
