/*
 * Sets AddrRequest's path to the city-data endpoint and its key to "dataList".
 */
package com.jd.redapp.net;

import android.content.Context;

public class StockCityRequest extends AddrRequest {
    public StockCityRequest(Context context) {
        super(context);
        this.request_url = "/app/api/fetchAreaCityData.html";
        this.key = "dataList";
    }
}
