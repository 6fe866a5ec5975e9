/*
 * Fetches the category list with one blocking GET and parses the "clist" array into ActTypeBean
 * objects, which it stores in resultObj as an ArrayList. An empty array leaves resultObj null.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.ActTypeBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: ActTypeRequest
 * @Description: 获取专网分类列表
 */
public class ActTypeRequest extends Request {
	  
	public ActTypeRequest(Context context) {
		super(context);
	}
	
	@Override
	public Request parse() throws Exception {
		String url = "http://m.api.example";
		url += "/app/api/actTypeList.html";
		String result = HttpUtil.executeGet(url, null,context);
		setResultCode(result);
 		ArrayList<ActTypeBean> actTypes = null;
		try { 
			JSONObject json = new JSONObject(result);
			JSONArray clistArray = json.getJSONArray("clist");
			int size = clistArray.length();
			if (size > 0) {
				actTypes = new ArrayList<ActTypeBean>();
				for (int i = 0; i < size; i++) {
					JSONObject jobj = clistArray.getJSONObject(i);
					// cid, cname and orderIndex are required: a missing one throws and aborts the
					// whole list through the outer catch.
					ActTypeBean actTypeBean = new ActTypeBean(
							jobj.getInt("cid"),jobj.getString("cname"),jobj.getInt("orderIndex"));
					actTypes.add(actTypeBean);
					// The bean is already in the list, so the two optional image URLs are filled
					// in afterwards, and each missing one is skipped on its own.
					try {
						actTypeBean.setBigImgUrl(jobj.getString("bigImgUrl"));
					} catch (Exception e) {
					}
					try {
						actTypeBean.setSmallImgUrl(jobj.getString("smallImgUrl"));
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			LogUtils.d(TAG, "Exception:" + e.getMessage());
			throwDataPaseException(e,url);
		} 
		resultObj = actTypes;
		return this;
	} 
}
