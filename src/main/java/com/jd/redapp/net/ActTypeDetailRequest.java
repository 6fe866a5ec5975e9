/*
 * Fetches the activities of one category and turns the JSON reply into an ActTypeDetailBean with
 * two lists: today's activities and current ones. Callers set cid, may call setListType, and then
 * call parse. parse picks the endpoint, runs a blocking GET, records the result code and leaves
 * the bean in resultObj.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.ActBean;
import com.jd.redapp.bean.ActTypeDetailBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: ActTypeDetailRequest 
 * @Description: 获取专网分类的活动列表
 */
public class ActTypeDetailRequest extends Request {

	private int cid;
	/**
	 * Integer.MIN_VALUE means "not set". While the field holds it, parse uses the endpoint that
	 * takes no listType parameter, so MIN_VALUE itself can never be sent as a list type.
	 */
	private int listType = Integer.MIN_VALUE;

	public ActTypeDetailRequest(Context context) {
		super(context);
	}

	@Override
	public Request parse() throws Exception {
		String url = "http://m.api.example";
		// Example: cid 5 with no list type gives ".../actList4SpecialType.html?cid=5", while after
		// setListType(2) it gives ".../actList4SpecialTypeSep.htm?cid=5&listType=2".
		if (listType == Integer.MIN_VALUE) {
			url += "/app/api/actList4SpecialType.html";
			url += "?cid=" + cid;
		} else {
			url += "/app/api/actList4SpecialTypeSep.htm";
			url += "?cid=" + cid + "&listType=" + listType;
		}
		String result = HttpUtil.executeGet(url, null, context);
		// The code is recorded before any parsing, so it is kept even when the JSON below fails.
		setResultCode(result);
		ActTypeDetailBean detailBean = null;
		try {
			JSONObject json = new JSONObject(result);
			// Both arrays are required: if either key is missing, getJSONArray throws and the
			// outer catch passes the error to throwDataPaseException.
			JSONArray actsArray = json.getJSONArray("actListToday");
			int size = actsArray.length();
			// The bean is created only once an array has items, so two empty arrays leave
			// resultObj null rather than holding an empty bean.
			if (size > 0) {
				detailBean = new ActTypeDetailBean();
				for (int i = 0; i < size; i++) {
					JSONObject jobj = actsArray.getJSONObject(i);
					ActBean actBean = new ActBean();
					actBean.setActId(jobj.getInt("actId"));
					actBean.setCid(jobj.getInt("cid"));
					actBean.setBrandId(jobj.getInt("brandId"));
					actBean.setTitle(jobj.getString("title"));
					actBean.setCoverImgUrl(jobj.getString("coverImg"));
					actBean.setBrandImgUrl(jobj.getString("brandImgUrl"));
					actBean.setFavFlag(jobj.getBoolean("favFlag"));
					actBean.setCname(jobj.getString("cname"));
					actBean.setDiscount(jobj.getString("discount"));
					actBean.setStartTime(jobj.getLong("startTime"));
					actBean.setEndTime(jobj.getLong("endTime"));
					// remainMSString is optional: a missing value is logged and the activity is
					// still added without it.
					try {
						actBean.setRemainMS(jobj.getString("remainMSString"));
					} catch (Exception e) {
						LogUtils.d(TAG, "Exception:" + e.getMessage());
					}
					detailBean.addActionToday(actBean);
				}
			}
			actsArray = json.getJSONArray("actListCurrent");
			size = actsArray.length();
			if (size > 0) {
				// today's list may be empty while the current list is not
				if (detailBean == null) {
					detailBean = new ActTypeDetailBean();
				}
				for (int i = 0; i < size; i++) {
					JSONObject jobj = actsArray.getJSONObject(i);
					ActBean actBean = new ActBean();
					actBean.setActId(jobj.getInt("actId"));
					actBean.setCid(jobj.getInt("cid"));
					actBean.setBrandId(jobj.getInt("brandId"));
					actBean.setTitle(jobj.getString("title"));
					actBean.setCoverImgUrl(jobj.getString("coverImg"));
					actBean.setBrandImgUrl(jobj.getString("brandImgUrl"));
					actBean.setFavFlag(jobj.getBoolean("favFlag"));
					actBean.setCname(jobj.getString("cname"));
					actBean.setDiscount(jobj.getString("discount"));
					actBean.setStartTime(jobj.getLong("startTime"));
					actBean.setEndTime(jobj.getLong("endTime"));
					// The same optional field as in today's list, but here a missing value is
					// skipped without logging.
					try {
						actBean.setRemainMS(jobj.getString("remainMSString"));
					} catch (Exception e) {
					}
					detailBean.addActionCurrent(actBean);
				}
			}
		} catch (Exception e) {
			LogUtils.d(TAG, "Exception:" + e.getMessage());
			throwDataPaseException(e,url);
		}
		resultObj = detailBean;
		return this;
	}

	/**
	 * 专网筛选类型 ID
	 * 
	 * @param cid
	 */
	public void setCid(int cid) {
		this.cid = cid;
	}

	/**
	 * 列表类型
	 * 
	 * @param listType
	 */
	public void setListType(int listType) {
		this.listType = listType;
	}

}
