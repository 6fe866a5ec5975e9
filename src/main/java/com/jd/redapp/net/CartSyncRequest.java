/*
 * Uploads the local cart to the sync endpoint and returns the server's view of it. Rows from the
 * commodity table are summed per sku id and sent as a skus JSON array, and the distinct ids from
 * the sgSkuids table are sent as a comma-separated list. The reply is parsed into CartListData,
 * its count goes to the Cart singleton, the result code is set, and the data is stored as
 * resultObj. Unlike the other cart requests here, it leaves the cookie out when none is saved.
 */
package com.jd.redapp.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;

import com.jd.redapp.bean.Cart;
import com.jd.redapp.bean.CartListData;
import com.jd.redapp.db.DBManager;
import com.jd.redapp.utils.CartUtil;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartSyncRequest extends Request{

	
	
	@Override
	public Request parse() throws Exception {
		String url = "http://api.shop.example/app/api/cartSyncInfo.html";
		SharedPreferences preferences = context.getSharedPreferences("redapp_configure", Activity.MODE_PRIVATE);
		String cookie = preferences.getString("key_cookie","");
		StringBuffer sb = new StringBuffer(url);
		
		// adid comes first with "?" so the URL stays well formed whether or not the cookie
		// follows.
		sb.append("?adid="); 
		if(!"".equals(cookie))
			sb.append("&cookie="+cookie);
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
		 
		url += "&skus=";
		String sgSkuids = "&sgSkuids=";
		DBManager cart = DBManager.getInstance(context);
		if (cart.openDB()) {
			try {
				String[] param = new String[]{"id","count"};
				Cursor cursor = cart.findAll("commodity", param); 
				cursor.moveToFirst();
				
				JSONArray array = new JSONArray();
				// The count is checked before any row is read, so an empty table sends "[]".
				if (cursor.getCount() > 0) {
					// sum the counts of rows sharing the same sku id
					HashMap<String, Integer> cartcount = new HashMap<String, Integer>();
					do
					{ 
						String skuid = cursor.getString(cursor.getColumnIndex("id"));
						int count = cursor.getInt(cursor.getColumnIndex("count"));
						// Rows (A,2), (A,3), (B,1) give {A:5, B:1}, so A is sent once with num 5.
						if (cartcount.containsKey(skuid)) {
							cartcount.put(skuid, cartcount.get(skuid)+count);
						}else {
							cartcount.put(skuid, count);
						}
						
					}while(cursor.moveToNext());
					
					 // HashMap order decides the order of the entries, which can differ from the
					 // table's row order.
					 for (String key: cartcount.keySet()) {
						JSONObject object = new JSONObject();
						object.put("id", key );
						object.put("num", cartcount.get(key));
						array.put(object);
					}
				}
				cursor.close();
				// If an exception was thrown above, skus is left with no value.
				url += array.toString();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
				String[] param = new String[]{"id"};
				// The map serves only to drop duplicate ids; the stored value 1 is not read.
				HashMap<String, Integer> cartcount = new HashMap<String, Integer>();
				Cursor cursor = cart.findAll("sgSkuids", param);
				cursor.moveToFirst();	
				if (cursor.getCount() > 0) {
					do
					{ 
						String suitSkuId = cursor.getString(cursor.getColumnIndex("id"));
						cartcount.put(suitSkuId, 1);
					}while(cursor.moveToNext());
					
					for (String key: cartcount.keySet()) {
						sgSkuids += key + ",";
					}
				}
				cursor.close();
			}catch (Exception e) {
				e.printStackTrace();
				// Failures here are printed and passed to throwDataPaseException.
				throwDataPaseException(e, url);
			}
			cart.close();
		}
		 
		// Removes the trailing comma, or the "=" when no ids were found.
		url += sgSkuids.substring(0, sgSkuids.length()-1);
		url = url.replace("\"", "'");
		String result = HttpUtil.executeGet(url, null, context);
		CartListData data = CartUtil.PrasJson(result);
		
		int number = CartUtil.getCartCount(data, true);
		Cart.getInstance(context).setRemoteCount(number);
		
		setResultCode(result);
		this.resultObj = data;

		return this;
	}

	public CartSyncRequest(Context context) {
		super(context);
	}

}
