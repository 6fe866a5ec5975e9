/*
 * Builds a GET URL carrying the stored cookie, device and client details and the distinct sku ids
 * read from the local sgSkuids table, then sends it. It stores the cart count parsed from the
 * reply as the Cart's remote count. The request's context is read throughout parse and then
 * cleared, so each instance can run parse only once.
 */
package com.jd.redapp.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;

import com.jd.redapp.bean.Cart;
import com.jd.redapp.db.DBManager;
import com.jd.redapp.utils.CartUtil;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;

public class RemoteCartSyncRequest extends Request {
	
	public RemoteCartSyncRequest(Context context) {
		super(context);		
	}

	@Override
	public Request parse() throws Exception {

		String url = "http://m.store.example/app/api/cartSyncInfo.html";	
		SharedPreferences sp = context.getSharedPreferences("redapp_configure", 0);
		String cooky = sp.getString("key_cookie", "");
        url = url+"?cookie="+cooky;
		StringBuffer sb = new StringBuffer(url);
		sb.append("&adid=");
		sb.append("&cartuuid="+Utils.getCartUUid(context));
		sb.append("&partner=baidu");
		sb.append("&openudid="+Utils.getDeviceId(context));
		sb.append("&dmodel="+Build.MODEL.replace(" ", "-"));
		sb.append("&networkType="+NetUtils.getNetType(context).networkTypeName);
		sb.append("&dbrand="+android.os.Build.BRAND);
		sb.append("&client="+"shangou-android");
		sb.append("&clientVersion="+ManifestUtils.getVersionName(context));
		sb.append("&osVersion="+TelephoneUtils.getSystemVersion());
		sb.append("&uuid="+Utils.getCartUUid(context));
		sb.append("&area=1_72_2799_0");
		// The context must be an Activity here, or this cast throws ClassCastException and parse
		// fails before any network call.
		sb.append("&screen="+Utils.getDisplayMetrix((Activity)context));
		sb.append("&platformName="+"shangou-android");
		url = sb.toString();
		
		url += "&skus=";
		
		String sgSkuids = "&sgSkuids=";
		DBManager dbManager = DBManager.getInstance(context);
		Cursor cursor = null;
		if(dbManager.openDB()){
			   try {
					 String[] strings = new String[] {
							"id"
						};
						// collect distinct sku ids from the local table
						HashMap<String,Integer>  maps = new HashMap<String,Integer>();
						cursor = dbManager.findAll("sgSkuids", strings);
						cursor.moveToFirst();
						if (cursor.getCount() > 0) { 
							do{
								String skuid     = cursor.getString(cursor.getColumnIndex("id"));
								maps.put(skuid, 1);
							}
							while(cursor.moveToNext());
							Iterator<String> iterator = maps.keySet().iterator();
							while (iterator.hasNext()) {
								String key = iterator.next();
							   sgSkuids += key+",";
							} 
						}
			   } catch (Exception e) {
				   e.printStackTrace();
			   }
				finally {
					 if (cursor != null) {
							cursor.close();
						}
					// The cursor is closed before the database, on success and on error alike.
					dbManager.close();
				} 
		}
		// Drops the last character: with ids a and b, "&sgSkuids=a,b," becomes "&sgSkuids=a,b".
		url +=sgSkuids.substring(0, sgSkuids.length()-1);
		// Every double quote in the finished URL, the cookie value included, becomes a single
		// quote.
		url = url.replace("\"", "\'");
		String jsonData = HttpUtil.executeGet(url,null,context);
        int cartCount = CartUtil.getCartCount(CartUtil.PrasJson(jsonData),true);
        Cart.getInstance(context).setRemoteCount(cartCount);
		context = null;
		return this;
	}

}
