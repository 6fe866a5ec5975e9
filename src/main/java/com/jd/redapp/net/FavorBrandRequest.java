/*
 * Fetches the user's favourite brands with a GET whose query string carries the stored pin and
 * cookie, and stores a list of FavorBrandBean in resultObj. The list starts with two synthetic
 * entries followed by one entry per brand in brandList order.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.redapp.bean.FavorBrandBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavorBrandRequest extends Request {

	public FavorBrandRequest(Context context) {
		super(context);
	}

	@Override
	public Request parse() throws Exception {
		SharedPreferences sp = context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE);
		// Pin and cookie are URL-encoded as query parameters, and the cookie argument to
		// executeGet is null because the cookie already travels in the URL.
		String url = "http://m.shop.example/app/api/myFavBrandV2.html?userPin=" + URLEncoder.encode(sp.getString("key_pin", ""), "UTF-8")+"&cookie="+URLEncoder.encode(sp.getString("key_cookie", ""), "UTF-8");
		String result = HttpUtil.executeGet(url,null, context);
		setResultCode(result);

		ArrayList<FavorBrandBean> objs = null;
		try {
			JSONObject obj = new JSONObject(result);
			JSONArray oArray = obj.getJSONObject("favBrandList").getJSONArray(
					"brandList");
			JSONObject tmp = null;
			objs = new ArrayList<FavorBrandBean>();
			// Leading entries: brand count (id 0) and a marker entry (id -1)
			FavorBrandBean fbb = new FavorBrandBean();
			fbb.setBrandId(0);
			// The count is stored as a string in the name field, so a brandList of 3 brands gives
			// a first entry named "3" and a list of 5 entries in all.
			fbb.setBrandName(oArray.length() + "");
			objs.add(fbb);
			fbb = new FavorBrandBean();
			fbb.setBrandId(-1);
			objs.add(fbb);
		
			for (int i = 0; i < oArray.length(); i++) {
				fbb = new FavorBrandBean();
				tmp = oArray.getJSONObject(i);
				// Each field has its own try, so a missing or mistyped key leaves only that field
				// at its default and the brand is still added.
				try {
					fbb.setBrandName(tmp.getString("brandName"));
				} catch (Exception e) {
				}
				try {
					fbb.setBrandId(tmp.getInt("brandId"));
				} catch (Exception e) {
				}
				try {
					fbb.setBrandLogo(tmp
							.getString("brandImgUrl"));
				} catch (Exception e) {
				}
				try {
					fbb.setUrl(tmp.getString("preImgUrl"));
				} catch (Exception e) {
				}
				try {
					fbb.setStatus(tmp.getInt("saleStatus"));
				} catch (Exception e) {
				}
				objs.add(fbb);
			}
		
		} catch (Exception e) {
			LogUtils.d(TAG, "Exception:" + e.getMessage());
			LogUtils.e(TAG, "result:" + e.getMessage());
			// If throwDataPaseException returns normally, resultObj receives objs as it stands:
			// null if the failure came before the list was created, otherwise the partial list.
			throwDataPaseException(e, url);
		}

		resultObj = objs;
		return this;
	}
}
