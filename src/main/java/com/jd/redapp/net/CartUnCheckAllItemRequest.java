/*
 * Asks the server to uncheck every cart item. The URL carries the shared cookie, device and client
 * fields, a placeholder skus array with one entry whose id and num are both empty strings, and the
 * ids from the sgSkuids table. The reply is parsed into resultObj and the result code is set; the
 * Cart singleton's count is not updated here.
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

public class CartUnCheckAllItemRequest extends Request{

	@Override
	public Request parse() throws Exception {
		String url = "http://api.shop.example/app/api/cartUncheckAllItem.html";
		SharedPreferences preferences = context.getSharedPreferences("redapp_configure", Activity.MODE_PRIVATE);
		String cookie = preferences.getString("key_cookie","");
		url = url+"?cookie="+cookie;
		StringBuffer sb = new StringBuffer(url);
		sb.append("&adid="); 
		sb.append("&cartuuid="+ Utils.getCartUUid(context));
		sb.append("&partner=baidu");
		sb.append("&openudid="+ Utils.getDeviceId(context));
		sb.append("&dmodel="+ Build.MODEL.replace(" ", "-"));
		sb.append("&networkType="+ NetUtils.getNetType(context).networkTypeName);
		sb.append("&dbrand="+ Build.BRAND);
		sb.append("&client="+ "shangou-android");
		sb.append("&clientVersion="+ ManifestUtils.getVersionName(context));
		sb.append("&osVersion="+ TelephoneUtils.getSystemVersion());
		sb.append("&uuid="+ Utils.getCartUUid(context));
		sb.append("&area=1_72_2799_0");
		sb.append("&screen=" + Utils.getDisplayMetrix((Activity)context));
		sb.append("&platformName=" + "shangou-android");
		url = sb.toString();
		 
			// No item is named, so skus carries a single entry with empty id and num fields.
			url += "&skus=";
			try {
				JSONArray array = new JSONArray();
				JSONObject object = new JSONObject();
				object.put("id", "");
				object.put("num", "");
				array.put(object);
				url += array.toString();
			} catch (Exception e) {
				// If building the placeholder fails, the error is printed and skus is sent with no
				// value.
				e.printStackTrace();
			}
		
		String sgSkuids = "&sgSkuids=";
		DBManager sgid = DBManager.getInstance(context);
		if (sgid.openDB()) {
			Cursor cursor = null;
			try{
				cursor = sgid.findAll("sgSkuids", new String[]{"id"});
				// An empty table skips the loop, leaving the id list empty.
				if (cursor.moveToFirst())
				do
				{
					String sKey = cursor.getString(cursor.getColumnIndex("id"));
					sgSkuids += sKey + ",";
				}while(cursor.moveToNext());
			}catch (Exception e) {
				e.printStackTrace();
				// Read failures are passed to throwDataPaseException with the URL built so far.
				throwDataPaseException(e, url);
			}finally {
				if (cursor != null) {
					cursor.close();
				}
				// The database is closed in finally on both success and failure.
				sgid.close();
			}
		}
		
		// Removes the trailing comma, or the "=" when no ids were read.
		url += sgSkuids.substring(0, sgSkuids.length()-1);
		url = url.replace("\"", "'");
		String result = HttpUtil.executeGet(url, null, context);
		// Only the parsed reply is kept; no cart count is pushed to Cart.
		this.resultObj = CartUtil.PrasJson(result);
		
		setResultCode(result);
		
		return this;
	}

	public CartUnCheckAllItemRequest(Context context) {
		super(context);
	}

}
