/*
 * Sets AddrRequest's path to the area-data endpoint and its key to "dataList".
 */
package com.jd.redapp.net;

import android.content.Context;

public class StockAreaRequest extends AddrRequest {
	public StockAreaRequest(Context context) {
		super(context);
		this.request_url = "/app/api/fetchAreaCountryData.html";
		this.key = "dataList";
	}
}
