/*
 * Builds a sectioned list of upcoming activities from three day groups in one reply, keys actList1
 * to actList3 with matching Desc strings. parse fetches the reply once and calls parseJson for
 * each day, which appends a header pair and that day's items to the shared list. After each day
 * the list is padded to an even length.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.redapp.bean.ActBean;
import com.jd.redapp.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForecastRequest extends Request {

	SharedPreferences config;

	public ForecastRequest(Context context) {
		super(context);
		config = context.getSharedPreferences("redapp_configure",
				Context.MODE_PRIVATE);
	}

	@Override
	public Request parse() throws Exception {
		String userPin = config.getString("key_pin", "");
		String url = "http://mobile.shop.example/app/api/actList4foreShow.html?userPin="
				+ userPin;
		String result = HttpUtil.executeGet(url, null, this.context);
		setResultCode(result);
		List<ActBean> acts = new ArrayList<ActBean>();
		// Example: a day with three type-1 items adds a header and a filler (2) plus 3 items,
		// giving 5; the odd size gets an "act_null" filler, giving 6.
		for (int i=1;i<4;i++)
			try {
				acts = parseJson(acts, result, i);
				if (acts.size() % 2 == 1) {
					ActBean act = new ActBean();
					act.setDiscription("act_null");
					acts.add(act);
				}
			} catch (Exception e) {
				// A failure on one day stops the loop, keeping the days already appended.
				throwDataPaseException(e, url);
				break;
			}
		
		this.resultObj = acts;
		return this;
	}

	private List<ActBean> parseJson(List<ActBean> acts, String result, int day)
			throws Exception {
		// The whole reply is parsed again for every day.
		JSONObject obj = new JSONObject(result);
		JSONArray array = obj.getJSONArray("actList" + day);

		// The Desc key is read before the length check, so it must exist even when the day's array
		// is empty.
		String desc = obj.getString("actList" + day + "Desc");
		int length = array.length();
		if (length > 0) {
			ActBean act = new ActBean();
			act.setDiscription(desc);
			act.setSectionDes(desc);
			act.setSection(true);
			acts.add(act);
			// The header is always followed by a "null" filler, so together they add two entries.
			ActBean headerFiller = new ActBean();
			headerFiller.setDiscription("null");
			headerFiller.setSection(false);
			acts.add(headerFiller);
			for (int i = 0; i < length; i++) {
				JSONObject tmp = array.getJSONObject(i);
				try {
					// Items whose type is not 1 are skipped; an item with no type is kept.
					int type = tmp.getInt("type");
					if (type != 1)
						continue;
				} catch (Exception e) {
				}
				ActBean actItem = new ActBean();
				actItem.setActId(tmp.getInt("actId"));
				actItem.setCid(tmp.getInt("cid"));
				actItem.setBrandId(tmp.getInt("brandId"));
				actItem.setTitle(tmp.getString("title"));
				actItem.setCoverImgUrl(tmp.getString("coverImg"));
				actItem.setBrandImgUrl(tmp.getString("brandImgUrl"));
				actItem.setFavFlag(tmp.getBoolean("favFlag"));
				actItem.setCname(tmp.getString("cname"));
				actItem.setDiscount(tmp.getString("discount"));
				actItem.setStartTime(tmp.getLong("startTime"));
				actItem.setEndTime(tmp.getLong("endTime"));
				actItem.setPreImgUrl(tmp.getString("preImgUrl"));

				try {
					actItem.setRemainMS(tmp.getString("remainMSString"));
				} catch (Exception e) {
				}
				actItem.setSectionDes(desc);
				actItem.setSection(false);
				acts.add(actItem);
			}

		}
		return acts;

	}
}
