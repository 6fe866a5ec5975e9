/*
 * Fetches a list of label/value pairs: parse GETs the base host joined with request_url and the
 * appended suffix, then reads the array named by key into AddrBean objects.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.AddrBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddrRequest extends Request {
	String appendStr = "";
	protected String request_url = "";
	/**
	 * request_url and key both start empty, so they must be set before parse runs or the request
	 * hits the bare host and looks up an empty key.
	 */
	protected String key = "";

	public AddrRequest(Context context) {
		super(context);
	}

	public void append(String string) {
		this.appendStr = string;
	}

	@Override
	public Request parse() throws Exception {
		String url = "http://m.api.example" + request_url + appendStr;
		String result = HttpUtil.executeGet(url, null, context);
		setResultCode(result);
		List<AddrBean> addrs = null;
		// The body is read only when the server code is SUCCESS; otherwise resultObj ends up null.
		if (code == SUCCESS) {
			try {
				JSONObject json = new JSONObject(result);
				JSONArray array = json.getJSONArray(key);
				if (array != null && array.length() > 0) {
					addrs = new ArrayList<AddrBean>();
					int size = array.length();
					for (int i = 0; i < size; i++) {
						JSONObject jobj = array.getJSONObject(i);
						AddrBean info  = new AddrBean(jobj.getString("label"), jobj.getString("value"));
						addrs.add(info);
					}
				}
			} catch (Exception e) {
				LogUtils.d(TAG, "Exception:" + e.getMessage());
				throwDataPaseException(e,url);
			}
		}
		resultObj = addrs;
		return this;
	}
}
