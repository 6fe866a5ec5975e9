/*
 * Checks whether one item is in stock for a region. Callers set the sku id, ware id and address
 * through the setters before calling parse. parse sends them as a GET query and stores a Stock,
 * keyed by the ware id, in resultObj.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.Stock;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import org.json.JSONObject;

public class StockCheckRequest extends Request {
    private String area;
    private String city;
    private String province;
    private String skuID;
    private int wareID;

    public StockCheckRequest(Context context) {
        super(context);
    }

    public void setSkuId(String id) {
        this.skuID = id;
    }

    public void setWareId(int id) {
        this.wareID = id;
    }

    public void setAddress(String province, String city, String area) {
        this.province = province;
        this.city = city;
        this.area = area;
    }

    @Override
    public Request parse()
            throws Exception {
        String url = "http://m.store.example/app/api/checkStock.html";
        // skuID goes out as the wareId parameter; values are concatenated without encoding, so an
        // unset field is sent as the text "null".
        url = url + "?wareId=" + this.skuID + "&provinceId=" + this.province + "&cityId=" + this.city + "&countryId=" + this.area;
        String str = HttpUtil.executeGet(url, null, null);
        setResultCode(str);
        Stock stock = new Stock(String.valueOf(this.wareID));
        // stockStatus is read only when isRequestSuccess holds; otherwise the Stock is returned
        // with that field untouched.
        if (isRequestSuccess())
            try {
                stock.stockStatus = new JSONObject(str).getBoolean("stockStatus");
            } catch (Exception e) {
                LogUtils.d(this.TAG, "Exception:" + e.getMessage());
                throwDataPaseException(e, url);
            }
        this.resultObj = stock;
        return this;
    }
}
