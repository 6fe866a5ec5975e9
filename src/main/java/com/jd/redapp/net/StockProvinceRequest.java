/*
 * Sets AddrRequest's path to the province-data endpoint and its key to "dataList".
 */
package com.jd.redapp.net;

import android.content.Context;

public class StockProvinceRequest extends AddrRequest {
    public StockProvinceRequest(Context context) {
        super(context);
        this.request_url = "/app/api/fetchAreaProvinceData.html";
        this.key = "dataList";
    }
}
