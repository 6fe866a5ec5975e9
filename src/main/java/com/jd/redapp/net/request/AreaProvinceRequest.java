/*
 * Asks for the list of provinces used when picking a delivery address for one ware. setArgs stores
 * the ware id, and prepareParams sends it as the only parameter.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.entity.AreaListEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

/**
 * 选择地址省份列表
 *
 */
public class AreaProvinceRequest extends BaseRequest<AreaListEntity> {
    public String wareId;

    public AreaProvinceRequest(ResponseListener<AreaListEntity> responseListener,
            ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
    }

    @Override
    void prepareParams() {
        addParam("wareId", wareId);
    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/fetchAreaProvinceData.html";
    }

    @Override
    public void setArgs(final Object... values) {
        super.setArgs(values);
        // values[0] must be a String; a null is handed to addParam unchanged.
        wareId = (String) values[0];
    }

}
