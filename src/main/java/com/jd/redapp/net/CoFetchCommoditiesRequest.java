/*
 * Fetches the commodity list for the stored user pin and maps the JSON reply into a
 * CoFetchCommoditiesBean. parse sends this.params with the stored cookie, passes the raw reply to
 * setResultCode and stores what parseObject returns in resultObj. parseObject reads code and
 * imageDomain, then turns each element of commodities into a commoditie object. Exceptions are
 * logged and swallowed.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.net.Uri;

import com.jd.redapp.bean.CoFetchCommoditiesBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ObjectUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoFetchCommoditiesRequest extends Request {
	
	public CoFetchCommoditiesRequest(Context context){
		super(context);
	}
	
	@Override
	public Request parse() {
		
		
		String requestURL = "http://m.shop.example/app/api/coFetchCommodities.html";
		// Uri.encode escapes the pin, so a space becomes "%20"; a missing pin is sent as an empty
		// userPin.
		requestURL += "?userPin="+Uri.encode(context.getSharedPreferences("redapp_configure", 0).getString("key_pin", ""));
		// request url and params
	    String cookie = context.getSharedPreferences("redapp_configure", 0).getString("key_cookie", "");
	    String result = HttpUtil.executePost(requestURL, cookie, this.params,context);
		setResultCode(result);
		resultObj = parseObject(result);
		return this;
	}
	
	/**
	 * Returns null only for a null, empty or literal "null" body; otherwise the bean, possibly
	 * partly filled.
	 */
	public Object parseObject(String content) {
		CoFetchCommoditiesBean coFetchCommoditiesBean =null;
		if(content!=null&&!"".equals(content)&&!"null".equals(content)){
			coFetchCommoditiesBean = new CoFetchCommoditiesBean();
			try {
			 JSONObject jsonObject =new JSONObject(content);
			 coFetchCommoditiesBean.setCode(jsonObject.getInt("code"));
			 
			 
			 if(ObjectUtil.containsKey(jsonObject, "imageDomain")){
				 coFetchCommoditiesBean.setImageDomain(jsonObject.getString("imageDomain"));
			 }
			 List<CoFetchCommoditiesBean.commoditie> list = coFetchCommoditiesBean.getCommodities();
			 // commoditieArray stays null when commodities is absent. The loop's length() call
			 // then throws a NullPointerException, the catch logs it, and the bean returns with
			 // only code and imageDomain set.
			 JSONArray commoditieArray = null;
			 if(ObjectUtil.containsKey(jsonObject, "commodities")){
				 commoditieArray = jsonObject.getJSONArray("commodities");
			 }
			 
			 for(int i=0;i<commoditieArray.length();i++){
				 JSONObject object = commoditieArray.getJSONObject(i);
				 CoFetchCommoditiesBean.commoditie commodity = new CoFetchCommoditiesBean.commoditie();
				 // Every field except type is read with getString, which turns numbers into text,
				 // so a jdPrice of 199 is stored as "199".
				 if(ObjectUtil.containsKey(object, "id")){
					 commodity.setId(object.getString("id"));
				 }
				 if(ObjectUtil.containsKey(object, "point")){
					 commodity.setPoint(object.getString("point"));
				 }
				 if(ObjectUtil.containsKey(object, "num")){
					 commodity.setNum(object.getString("num"));
				 }
				 if(ObjectUtil.containsKey(object, "imageUrl")){
					 commodity.setImageUrl(object.getString("imageUrl"));
				 }
				 if(ObjectUtil.containsKey(object, "stockStatus")){
					 commodity.setStockStatus(object.getString("stockStatus"));
				 }
				 if(ObjectUtil.containsKey(object, "name")){
					 commodity.setName(object.getString("name"));
				 }
				 if(ObjectUtil.containsKey(object, "jdPrice")){
					 commodity.setJdPrice(object.getString("jdPrice"));
				 }
				 if(ObjectUtil.containsKey(object, "rePrice")){
					 commodity.setRePrice(object.getString("rePrice"));
				 }
				 if(ObjectUtil.containsKey(object, "type")){
					 commodity.setType(object.getInt("type"));
				 }
				 // Each commodity is appended to the bean's list in array order, whether or not
				 // any of its keys were present.
				 list.add(commodity);
			 }
			} catch(Exception e){
				// Only the exception message is logged at debug level; parsing ends at the failing
				// element, and earlier commodities stay in the list.
				LogUtils.d(TAG, "Exception:"+e.getMessage());
			}
		}
		return coFetchCommoditiesBean;
	}
}
