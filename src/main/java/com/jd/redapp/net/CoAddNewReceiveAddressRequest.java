/*
 * Posts an add-address request with the cookie stored in the "redapp_configure" preferences and
 * turns the JSON reply into a CoAddNewReceiveAddressBean. parse drives the call: it sends
 * this.params, passes the raw reply to setResultCode, then hands it to parseObject. Any exception
 * from parseObject goes to throwDataPaseException together with the request URL.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.CoAddNewReceiveAddressBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.utils.ObjectUtil;

import org.json.JSONObject;

public class CoAddNewReceiveAddressRequest extends Request {

	public CoAddNewReceiveAddressRequest(Context context){
		super(context);
	}
	
	@Override
	public Request parse() throws Exception {
		String requestURL = "http://m.shop.example/app/api/coAddNewReceiveAddress.html";
		String cookie = context.getSharedPreferences("redapp_configure", 0).getString("key_cookie", "");
		String result = HttpUtil.executePost(requestURL, cookie, this.params, context);
		setResultCode(result);
		try {
			resultObj = parseObject(result);
		} catch (Exception e) {
			throwDataPaseException(e, requestURL);
		}
		return this;
	}

	/**
	 * Returns null for a null, empty or literal "null" body. Otherwise code and addAddress are
	 * both required: a body of {"code":1} alone makes getJSONObject throw a JSONException, which
	 * propagates up to parse.
	 */
	public Object parseObject(String content) throws Exception {
		CoAddNewReceiveAddressBean coAddNewReceiveAddressBean = null;
		if (content != null && !"".equals(content) && !"null".equals(content)) {
			coAddNewReceiveAddressBean = new CoAddNewReceiveAddressBean();
			JSONObject jsonObject = new JSONObject(content);
			coAddNewReceiveAddressBean.setCode(jsonObject.getInt("code"));
			CoAddNewReceiveAddressBean.AddAddress addAdress =  coAddNewReceiveAddressBean.getAddAddress();
			JSONObject addAddressOj = jsonObject.getJSONObject("addAddress");
			// Flag is optional; when the key is absent, the bean's AddAddress keeps whatever Flag
			// value it already holds.
			if(ObjectUtil.containsKey(addAddressOj, "Flag"))
			addAdress.setFlag(addAddressOj.getBoolean("Flag"));
		}
		return coAddNewReceiveAddressBean;
	}

}
