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
		requestURL += "?userPin="+Uri.encode(context.getSharedPreferences("redapp_configure", 0).getString("key_pin", ""));
		// request url and params
	    String cookie = context.getSharedPreferences("redapp_configure", 0).getString("key_cookie", "");
	    String result = HttpUtil.executePost(requestURL, cookie, this.params,context);
		setResultCode(result);
		resultObj = parseObject(result);
		return this;
	}
	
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
			 JSONArray commoditieArray = null;
			 if(ObjectUtil.containsKey(jsonObject, "commodities")){
				 commoditieArray = jsonObject.getJSONArray("commodities");
			 }
			 
			 for(int i=0;i<commoditieArray.length();i++){
				 JSONObject object = commoditieArray.getJSONObject(i);
				 CoFetchCommoditiesBean.commoditie commoditie1 = new CoFetchCommoditiesBean.commoditie();
				 if(ObjectUtil.containsKey(object, "id")){
					 commoditie1.setId(object.getString("id"));
				 }
				 if(ObjectUtil.containsKey(object, "point")){
					 commoditie1.setPoint(object.getString("point"));
				 }
				 if(ObjectUtil.containsKey(object, "num")){
					 commoditie1.setNum(object.getString("num"));
				 }
				 if(ObjectUtil.containsKey(object, "imageUrl")){
					 commoditie1.setImageUrl(object.getString("imageUrl"));
				 }
				 if(ObjectUtil.containsKey(object, "stockStatus")){
					 commoditie1.setStockStatus(object.getString("stockStatus"));
				 }
				 if(ObjectUtil.containsKey(object, "name")){
					 commoditie1.setName(object.getString("name"));
				 }
				 if(ObjectUtil.containsKey(object, "jdPrice")){
					 commoditie1.setJdPrice(object.getString("jdPrice"));
				 }
				 if(ObjectUtil.containsKey(object, "rePrice")){
					 commoditie1.setRePrice(object.getString("rePrice"));
				 }
				 if(ObjectUtil.containsKey(object, "type")){
					 commoditie1.setType(object.getInt("type"));
				 }
				 list.add(commoditie1);
			 }
			} catch(Exception e){
				LogUtils.d(TAG, "Exception:"+e.getMessage());
			}
		}
		return coFetchCommoditiesBean;
	}
}
