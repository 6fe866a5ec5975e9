/*
 * Checks stock for items in one area. setArgs stores the id list and the area, and prepareParams
 * sends both, appending ",0" to the area.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.entity.StockSoldEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

/** 库存 */
public class StockRequest extends BaseRequest<StockSoldEntity> {
    public String skuIds;
    public String areaId;

    public StockRequest(ResponseListener<StockSoldEntity> responseListener,
            ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
    }

    @Override
    void prepareParams() {
        addParam("skuIds", skuIds);
        // The suffix is added at this point, so an areaId of "1_2_3" goes out as "1_2_3,0" and a
        // null areaId as "null,0".
        addParam("areaId", areaId + ",0");
    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/checkSigleStockBySkuids.html";
    }

    @Override
    public void setArgs(final Object... values) {
        super.setArgs(values);
        skuIds = (String) values[0];
        // values[0] and values[1] must both be Strings.
        areaId = (String) values[1];
    }
}
