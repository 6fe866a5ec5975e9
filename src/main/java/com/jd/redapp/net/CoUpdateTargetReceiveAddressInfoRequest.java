/*
 * Posts the inherited request parameters with the stored cookie to the
 * coUpdateTargetReceiveAddressInfo endpoint and parses the reply into a
 * CoUpdateTargetReceiveAddressInfoBean in resultObj. It follows the same parse then parseObject
 * path as the other request classes, reading a top-level code and an updateAddress object with
 * optional Flag and Message.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.redapp.bean.CoUpdateTargetReceiveAddressInfoBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ObjectUtil;

import org.json.JSONObject;

public class CoUpdateTargetReceiveAddressInfoRequest extends Request {

	public CoUpdateTargetReceiveAddressInfoRequest(Context context) {
		super(context);
	}

	@Override
	public Request parse() {
		SharedPreferences sp = context.getSharedPreferences(
				"redapp_configure", Context.MODE_PRIVATE);
		String url = "http://m.shop.example/app/api/coUpdateTargetReceiveAddressInfo.html";
		String cookie = sp.getString("key_cookie", "");
		String result = HttpUtil.executePost(url, cookie, params, context);
		setResultCode(result);
		resultObj = parseObject(result);
		return this;
	}

	/**
	 * Returns null for a null, empty or literal "null" body, and otherwise a bean that may hold
	 * only the code if later reads fail.
	 */
	public Object parseObject(String result) {
		CoUpdateTargetReceiveAddressInfoBean coUpdateTargetReceiveAddressInfoBean = null;
		if (result == null || "".equals(result) || "null".equals(result)) {
			return coUpdateTargetReceiveAddressInfoBean;
		}
		coUpdateTargetReceiveAddressInfoBean = new CoUpdateTargetReceiveAddressInfoBean();
		try {
			JSONObject jsonObject = new JSONObject(result);
			coUpdateTargetReceiveAddressInfoBean.setCode(jsonObject
					.getInt("code"));
			CoUpdateTargetReceiveAddressInfoBean.UpdateAddress updateAddress = coUpdateTargetReceiveAddressInfoBean
					.getUpdateAddress();
			// jsonObject is replaced by its updateAddress child, so "code" must be read before
			// this line; a missing updateAddress throws, and the catch returns the bean with only
			// code set.
			jsonObject = jsonObject.getJSONObject("updateAddress");
			if (ObjectUtil.containsKey(jsonObject, "Flag")) {
				updateAddress.setFlag(jsonObject.getBoolean("Flag"));
			}
			if (ObjectUtil.containsKey(jsonObject, "Message")) {
				updateAddress.setMessage(jsonObject.getString("Message"));
			}
		} catch (Exception e) {
			LogUtils.d(TAG, "Exception:" + e.getMessage());
		}
		return coUpdateTargetReceiveAddressInfoBean;
	}

}
