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
		for (int i=1;i<4;i++)
			try {
				acts = parseJson(acts, result, i);
				if (acts.size() % 2 == 1) {
					ActBean act = new ActBean();
					act.setDiscription("act_null");
					acts.add(act);
				}
			} catch (Exception e) {
				throwDataPaseException(e, url);
				break;
			}
		
		this.resultObj = acts;
		return this;
	}

	private List<ActBean> parseJson(List<ActBean> acts, String result, int day)
			throws Exception {
		JSONObject obj = new JSONObject(result);
		JSONArray array = obj.getJSONArray("actList" + day);

		String desc = obj.getString("actList" + day + "Desc");
		int length = array.length();
		if (length > 0) {
			ActBean act = new ActBean();
			act.setDiscription(desc);
			act.setSectionDes(desc);
			act.setSection(true);
			acts.add(act);
			ActBean act1 = new ActBean();
			act1.setDiscription("null");
			act1.setSection(false);
			acts.add(act1);
			for (int i = 0; i < length; i++) {
				JSONObject tmp = array.getJSONObject(i);
				try {
					int type = tmp.getInt("type");
					if (type != 1)
						continue;
				} catch (Exception e) {
				}
				ActBean act2 = new ActBean();
				act2.setActId(tmp.getInt("actId"));
				act2.setCid(tmp.getInt("cid"));
				act2.setBrandId(tmp.getInt("brandId"));
				act2.setTitle(tmp.getString("title"));
				act2.setCoverImgUrl(tmp.getString("coverImg"));
				act2.setBrandImgUrl(tmp.getString("brandImgUrl"));
				act2.setFavFlag(tmp.getBoolean("favFlag"));
				act2.setCname(tmp.getString("cname"));
				act2.setDiscount(tmp.getString("discount"));
				act2.setStartTime(tmp.getLong("startTime"));
				act2.setEndTime(tmp.getLong("endTime"));
				act2.setPreImgUrl(tmp.getString("preImgUrl"));

				try {
					act2.setRemainMS(tmp.getString("remainMSString"));
				} catch (Exception e) {
				}
				act2.setSectionDes(desc);
				act2.setSection(false);
				acts.add(act2);
			}

		}
		return acts;

	}
}
