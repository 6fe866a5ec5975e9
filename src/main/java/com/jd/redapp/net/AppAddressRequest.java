/*
 * Fetches the app download address for platform 1. When the reply succeeds and holds a non-empty
 * downloadAddress, it saves the address in the "redapp_configure" preferences under
 * "key_app_address". resultObj is never set, so callers read the saved preference instead.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.redapp.utils.HttpUtil;

import org.json.JSONObject;

public class AppAddressRequest extends Request {

	public AppAddressRequest(Context context) {
		super(context);
	}

	@Override
	public Request parse() throws Exception {

		String url = "http://m.api.example";
		url += "/app/api/fetchAppDownload.html?platformId=" + "1"; // 平台
		String result = HttpUtil.executeGet(url, null, null);
		Context context = this.context;
		setResultCode(result);
		if (isRequestSuccess()) {

			try {
				JSONObject json = new JSONObject(result);

				String address = json.getString("downloadAddress");

				// An empty or failed reply writes nothing, so any address saved earlier stays in
				// place.
				if (address != null && !"".equals(address)) {
					SharedPreferences pref = context.getSharedPreferences(
							"redapp_configure", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("key_app_address",
							address);
					editor.commit();
				}

			} catch (Exception e) {
				e.printStackTrace();
				throwDataPaseException(e,url);
			}
		}
		return this;
	}

}
