/*
 * Loads activity lists for a topic or a category, choosing the endpoint by name: "topic" reads
 * crActList then foreActList for topic tid, "type" reads actListToday for category tid, and
 * "type_next" reads nextActListToday. The two category branches add requestPage as a page
 * parameter when it is set and copy totalPage into pageCount. Each array goes through parseResult,
 * which turns its entries into ActBean objects tagged with showday 1 or 2 and appends them to one
 * list that parse stores in resultObj.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.ActBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicRequest extends Request {
	/**
	 * Sent as topicActId for "topic" and as cid for "type" and "type_next".
	 */
	int tid;
	int listType;
	private String name;

	public TopicRequest(Context context, int tid, String name) {
		super(context);
		this.tid = tid;
		this.name = name;
	}

	@Override
	public Request parse() throws Exception {
		ArrayList<ActBean> actList = new ArrayList<ActBean>();
		String url;
		// name is compared with equals, so a null name throws here; a name matching none of the
		// three branches leaves actList empty.
		if (this.name.equals("topic")) {
			url = "http://m.store.example/app/api/actTopicDetail.html?topicActId=" + this.tid;
			String requestResult = HttpUtil.executeGet(url, null,
					this.context);
			setResultCode(requestResult);
			JSONObject json = null;
			try {
				json = new JSONObject(requestResult);
				JSONArray arr = json.getJSONArray("crActList");

				// crActList entries are tagged showday 1 and foreActList entries showday 2, and
				// both go into the same list in that order.
				actList = parseResult(actList, arr, 1);

				arr = json.getJSONArray("foreActList");
				actList = parseResult(actList, arr, 2);
			} catch (Exception e) {
				throwDataPaseException(e, url);
				LogUtils.d(this.TAG, "Exception:" + e.getMessage());
			}
		}

		if (this.name.equals("type")) {
			url = "http://m.store.example/app/api/actList4SpecialTypeOfLatest4Today.html?cid=" + this.tid;
			if (this.requestPage != null) {
				url += "&page=" + this.requestPage;
			}

			String requestResult = HttpUtil.executeGet(url, null,
					this.context);
			setResultCode(requestResult);
			JSONObject json = null;
			try {
				json = new JSONObject(requestResult);
				// totalPage is optional: when it is missing or not an int, pageCount keeps its
				// previous value.
				try {
					this.pageCount = json.getInt("totalPage");
				} catch (Exception ignored) {
				}
				JSONArray arr = json.getJSONArray("actListToday");
				actList = parseResult(actList, arr, 1);
			} catch (Exception e) {
				throwDataPaseException(e, url);
				LogUtils.d(this.TAG, "Exception:" + e.getMessage());
			}
		}

		if (this.name.equals("type_next")) {
			url = "http://m.store.example/app/api/fetchNext3DayActByCid.html?cid=" + this.tid;
			if (this.requestPage != null) {
				url += "&page=" + this.requestPage;
			}

			String requestResult = HttpUtil.executeGet(url, null,
					this.context);
			setResultCode(requestResult);
			JSONObject json = null;
			try {
				json = new JSONObject(requestResult);
				try {
					this.pageCount = json.getInt("totalPage");
				} catch (Exception ignored) {
				}
				JSONArray arr = json.getJSONArray("nextActListToday");
				actList = parseResult(actList, arr, 2);
			} catch (Exception e) {
				throwDataPaseException(e, url);
				LogUtils.d(this.TAG, "Exception:" + e.getMessage());
			}
		}

		this.resultObj = actList;
		return this;
	}

	/**
	 * Appends to and returns the list it was given. Each entry is parsed in its own try, so an
	 * entry missing a required key is logged and skipped while the rest still load; remainMSString
	 * is the only optional key.
	 */
	private ArrayList<ActBean> parseResult(ArrayList<ActBean> actList,
			JSONArray ja, int showday) {
		try {
			int length = ja.length();
			if (length > 0) {

				for (int i = 0; i < length; i++) {
					try {
					JSONObject jo = ja.getJSONObject(i);
					ActBean actBean = new ActBean();
					actBean.setActId(jo.getInt("actId"));
					actBean.setCid(jo.getInt("cid"));
					actBean.setBrandId(jo.getInt("brandId"));
					actBean.setTitle(jo.getString("title"));
					actBean.setCoverImgUrl(jo.getString("coverImg"));
					actBean.setBrandImgUrl(jo.getString("brandImgUrl"));
					actBean.setFavFlag(jo.getBoolean("favFlag"));
					actBean.setCname(jo.getString("cname"));
					actBean.setDiscount(jo.getString("discount"));
					actBean.setStartTime(jo.getLong("startTime"));
					actBean.setEndTime(jo.getLong("endTime"));
					try {
						actBean.setRemainMS(jo.getString("remainMSString"));
					} catch (Exception ignored) {
					}

					// Only showday 2 lists remap type: an entry with type 1 is stored as 3, while
					// one with type 2 stays 2.
					if (showday == 2) {
						int tmptype = jo.getInt("type");
						if (tmptype == 1) {
							actBean.setType(3);
						} else {
							actBean.setType(tmptype);
						}
					} else {
						actBean.setType(jo.getInt("type"));
					}

					actBean.setCoupText(jo.getString("coupText"));
					actBean.setCoupKey(jo.getString("coupKey"));
					actBean.setCoupLinkUrl(jo.getString("coupLinkUrl"));
					actBean.setShowday(showday);

					actList.add(actBean);
					} catch (Exception ex) {
						LogUtils.e(this.TAG, "entry " + i + ":" + ex.getMessage());
					}
				}

			}
		} catch (Exception e) {
			LogUtils.d(this.TAG, "Exception:" + e.getMessage());
			LogUtils.e(this.TAG, "result:" + e.getMessage());
		}

		return actList;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Changes which branch the next parse call takes.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
