/*
 * Loads the logged-in user's favourite activities into one ActBean list. The pin and cookie come
 * from saved preferences and are URL-encoded. parse() flattens two groups of the reply through
 * zuzhuang: first validActList, tagged type 1, then foreShowList, tagged type 2. The shared list
 * keeps that order.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.redapp.bean.ActBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserFavorActRequest extends Request {

	public UserFavorActRequest(Context context) {
		super(context);
	}

	@Override
	public Request parse() throws Exception {
		ArrayList<ActBean> list = null;
		// Missing preferences fall back to empty strings, and the request is sent anyway.
		SharedPreferences configure = context.getSharedPreferences(
				"redapp_configure", context.MODE_PRIVATE);
		String cookie = configure.getString("key_cookie", "");
		String userPin = configure.getString("key_pin", "");
		String url = "http://m.red.jd.com/app/api/myFavInfoV2.html"
				+ "?userPin=" + URLEncoder.encode(userPin, "UTF-8") + "&cookie=" + URLEncoder.encode(cookie, "UTF-8");
		String resultOfGet = HttpUtil.executeGet(url, null, context);
		setResultCode(resultOfGet);
		try {

			JSONObject resultObject = new JSONObject(resultOfGet);
			JSONObject foreShowObject = resultObject
					.getJSONObject("validActList");
			list = new ArrayList<ActBean>();
			// The same list is passed in and returned, so both groups collect into one list in
			// call order.
			list = zuzhuang(list, foreShowObject,
					1);

			foreShowObject = resultObject.getJSONObject("foreShowList");
			list = zuzhuang(list, foreShowObject,
					2);

		} catch (Exception e) {
			LogUtils.d(TAG, "Exception:" + e.getMessage());
			throwDataPaseException(e,url);
		}
		resultObj = list;
		return this;
	}

	/**
	 * 组装数据
	 */
	private ArrayList<ActBean> zuzhuang(ArrayList<ActBean> result,
			JSONObject obj, int type) {
		try {
			if (obj != null) {

				JSONArray array = obj.getJSONArray("brandList");
				int length = array.length();
				for (int i = 0; i < length; i++) {
					JSONObject tmpObject = array.getJSONObject(i);
					String brandName = tmpObject.getString("brandName");

					JSONArray actArray = tmpObject.getJSONArray("actList");

					// A brand with an empty actList adds no beans.
					for (int k = 0; k < actArray.length(); k++) {
						JSONObject actObject = actArray.getJSONObject(k);
						ActBean bean = new ActBean();
						bean.setActId(actObject.getInt("actId"));
						bean.setCid(actObject.getInt("cid"));
						bean.setBrandId(actObject.getInt("brandId"));
						bean.setTitle(actObject.getString("title"));
						bean.setCoverImgUrl(actObject.getString("coverImg"));
						bean.setBrandImgUrl(actObject.getString("brandImgUrl"));
						bean.setFavFlag(actObject.getBoolean("favFlag"));
						bean.setCname(actObject.getString("cname"));
						bean.setDiscount(actObject.getString("discount"));
						bean.setStartTime(actObject.getLong("startTime"));
						bean.setEndTime(actObject.getLong("endTime"));
						bean.setRemainMSNew(actObject.getLong("remainMS"));
						// remainMSString is optional. If it is missing, the exception is swallowed
						// and only that field is left unset.
						try {
							bean.setRemainMS(actObject
									.getString("remainMSString"));
						} catch (Exception e) {
						}
						bean.setBrandName(brandName);
						bean.setType(type);
						result.add(bean);
					}

				}

			}
		} catch (Exception e) {
			LogUtils.d(TAG, "Exception:" + e.getMessage());
			// Any other missing field aborts the whole walk. The exception is rethrown as a
			// RuntimeException, and parse()'s catch hands it to throwDataPaseException.
			throw new RuntimeException(e);
		}

		return result;
	}
}
