/*
 * Sends the check-all cart call as a GET. The query carries the saved cookie, device and client
 * details, a placeholder skus array, and the ids from the local sgSkuids table. The reply is
 * parsed by CartUtil.PrasJson into resultObj before the result code is recorded. Unlike the add
 * request, this one leaves the Cart count alone.
 */
package com.jd.redapp.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;

import com.jd.redapp.db.DBManager;
import com.jd.redapp.utils.CartUtil;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartCheckAllItemRequest extends Request {

	public CartCheckAllItemRequest(Context context) {
		super(context);
	}

	@Override
	public Request parse() throws Exception {
		String url = "http://m.api.example";
		url += "/app/api/cartCheckAllItem.html";

		SharedPreferences pref = context.getSharedPreferences(
				"redapp_configure", Context.MODE_PRIVATE);
		String cookie = pref.getString("key_cookie", "");
		url += "?cookie=" + cookie;
		StringBuffer sb = new StringBuffer(url);
		// 请求的公共部分
		sb.append("&adid="); // 广告id
		sb.append("&cartuuid=").append(
				Utils.getCartUUid(context)); // 本地数据库id
		sb.append("&partner=baidu"); // 渠道号
		sb.append("&openudid=").append(Utils.getDeviceId(context)); // 设备UDID
		sb.append("&dmodel="+Build.MODEL.replace(" ", "-")); // 设备型号
		sb.append("&networkType=").append(
				NetUtils.getNetType(context).networkTypeName); // 网络类型
		sb.append("&dbrand=").append(Build.BRAND); // 设备生产厂商
		sb.append("&client=").append(
				"shangou-android"); // 客户端类型 标识
		sb.append("&clientVersion=").append(
				ManifestUtils.getVersionName(context)); // 客户端版本号
		sb.append("&osVersion=").append(
				TelephoneUtils.getSystemVersion()); // 客户端os版本
		sb.append("&uuid="+Utils.getCartUUid(context));// 统计追踪号
		sb.append("&area=1_72_2799_0"); // 地理位置
		// context is cast to Activity, so this request must be built with an Activity or parse
		// throws ClassCastException.
		sb.append("&screen=").append(
				Utils.getDisplayMetrix((Activity) context)); // 客户端分辨率
		sb.append("&platformName=").append(
				"shangou-android");// 客户端类型标识
		url = sb.toString();
		// skus carries a one-element array whose single object has an empty id and an empty num,
		// with no real item.
		url += "&skus=";
		try {
			JSONArray array = new JSONArray();
			JSONObject json = new JSONObject();
			json.put("id", "");
			json.put("num", "");
			array.put(json);
			url += array.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String sgSkuids = "&sgSkuids=";
		DBManager mgr = DBManager.getInstance(context);
		if (mgr.openDB()) {
			Cursor cursor = null;
			try {
				String[] columns = { "id" };
				cursor = mgr.findAll("sgSkuids",
						columns);
				// Each id gets a trailing comma, so "7,9," becomes "7,9" after the substring
				// below.
				if (cursor.moveToFirst()) {
					do {
						String idString = cursor.getString(cursor
								.getColumnIndex("id")); // ID
						sgSkuids += idString + ",";
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				throwDataPaseException(e,url);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				// The database is closed in finally, so it is released even when the cursor read
				// fails.
				mgr.close();
			}
		}
		url += sgSkuids.substring(0,sgSkuids.length() - 1);
		// Double quotes from the JSON array become single quotes before the GET is sent.
		url = url.replace("\"", "'");
		String result = HttpUtil.executeGet(url, null, context);

		resultObj = CartUtil.PrasJson(result);
		setResultCode(result);
		return this;
	}
}
