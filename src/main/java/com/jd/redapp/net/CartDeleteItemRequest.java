/*
 * Sends a cart delete request as one GET URL and returns the parsed cart. The URL carries the
 * saved cookie, device and client fields, a skus JSON array of single items each sent with num 0,
 * a suits JSON array, and a comma-separated list of ids read from the local sgSkuids table.
 * parse() sends it, stores the parsed CartListData as resultObj, passes the cart count to the Cart
 * singleton and sets the result code. The constructor chosen decides whether each suit's nested
 * items come from its gifts or from its SKUs.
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartDeleteItemRequest extends Request{

	/**
	 * When true, each suit's nested list is built from its gifts and its type is sent unchanged;
	 * only the second constructor can set it.
	 */
	boolean isDeleteGift = false;
	
	@Override
	public Request parse() throws Exception {
		String url = "http://api.shop.example/app/api/cartDeleteItems.html";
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
		// The context is cast to Activity, so a request built with any other kind of Context fails
		// here with ClassCastException.
		sb.append("&screen=" + Utils.getDisplayMetrix((Activity)context));
		sb.append("&platformName=" + "shangou-android");
		url = sb.toString();
		 
		url += "&skus=";
		JSONArray array = new JSONArray();
		// mId stays null when the suits-only constructor is used, so skus is sent as an empty
		// array "[]".
		if (mId!= null) {
			for (int i = 0; i < mId.size(); i++) {
				// A failure on one entry is printed and that entry is skipped; the remaining
				// entries are still added.
				try {
					JSONObject object = new JSONObject();
					object.put("id", mId.get(i).getskuid() );
					object.put("num", 0);
					array.put(object);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		url += array.toString();
		url += "&suits=";
		
		JSONArray arraysuits = new JSONArray();
		if (mSuits != null) {
			try {
				for (int j = 0; j < mSuits.size(); j++) {
					JSONObject object = new JSONObject();
					object.put("id", mSuits.get(j).getId() );
					object.put("num", mSuits.get(j).getNum());
					String suitType=mSuits.get(j).getSType();
					// Without gift deletion a suit type of "16" is sent as "13"; every other type
					// passes through unchanged.
					if(!isDeleteGift && "16".equals(suitType)){
						suitType = "13";
					}
					object.put("sType", suitType);
					
					// Each nested item is sent with num 0 under the key TheSkus.
					JSONArray skusArray = new JSONArray();
					if(isDeleteGift){
						List<com.jd.redapp.bean.CartListData.CartInfo.Skus.Gift> gifts 
						= mSuits.get(j).getGifts();
						for (int i = 0; i < gifts.size(); i++) {
							JSONObject skusJsonObject = new JSONObject();
							skusJsonObject.put("id", gifts.get(i).getId());
							skusJsonObject.put("num", 0);
							skusArray.put(skusJsonObject);
							object.put("TheSkus", skusArray);
							array.put(object);
						}
					}else{
						List<CartListData.CartInfo.Skus> list = mSuits.get(j).getSkus();
						
						for (int i = 0; i < list.size(); i++) {
							JSONObject skusJsonObject = new JSONObject();
							skusJsonObject.put("id", list.get(i).getskuid());
							skusJsonObject.put("num", 0);
							skusArray.put(skusJsonObject);
							object.put("TheSkus", skusArray);
							array.put(object);
						}
					}
					arraysuits.put(object);
				}
			} catch (Exception e) {
				// Any exception while building suits is passed to throwDataPaseException together
				// with the URL built so far.
				throwDataPaseException(e, url);
			}
		}
		url += arraysuits.toString();
		
		String sgSkuids = "&sgSkuids=";
		DBManager sgid = DBManager.getInstance(context);
		// If the database does not open, no ids are added and the parameter is sent empty.
		if (sgid.openDB()) {
			Cursor cursor = null;
			try{
				cursor = sgid.findAll("sgSkuids", new String[]{"id"});
				// The result of moveToFirst is not checked, so on an empty table the first
				// getString throws; the catch swallows it and no ids are added.
				cursor.moveToFirst();	
				do
				{
					String sKey = cursor.getString(cursor.getColumnIndex("id"));
					sgSkuids += sKey + ",";
				}while(cursor.moveToNext());
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (cursor != null) {
					cursor.close();
				}
			}
			sgid.close();
		}
		
		// Drops the last character: "&sgSkuids=a,b," becomes "&sgSkuids=a,b", while an empty list
		// "&sgSkuids=" becomes "&sgSkuids".
		url += sgSkuids.substring(0, sgSkuids.length()-1);
		// Double quotes in the JSON are turned into single quotes, so [{"id":"1","num":0}] goes
		// out as [{'id':'1','num':0}].
		url = url.replace("\"", "'");
		String result = HttpUtil.executeGet(url, null, context);
		CartListData data = CartUtil.PrasJson(result);
		this.resultObj = data;
		
		// The count taken from the parsed reply becomes the remote count held by the Cart
		// singleton.
		int number = CartUtil.getCartCount(data, true);
		Cart.getInstance(context).setRemoteCount(number);
		
		setResultCode(result);
		
		return this;
	}

	/**
	 * Single items to delete; read only through getskuid().
	 */
	private List<CartListData.CartInfo.Skus> mId;
	/**
	 * Suits to delete; each supplies id, num, sType and either gifts or skus.
	 */
	private List<CartListData.CartInfo.Suits> mSuits;

	public CartDeleteItemRequest(Context context, List<CartListData.CartInfo.Skus> id,
			List<CartListData.CartInfo.Suits> suits) {
		super(context);
		mId = id;
		mSuits = suits;
	}
	
	public CartDeleteItemRequest(Context context, 
			List<CartListData.CartInfo.Suits> suits,boolean isDleteGift) {
		super(context);
		mSuits = suits;
		this.isDeleteGift = isDleteGift;
	}
}
