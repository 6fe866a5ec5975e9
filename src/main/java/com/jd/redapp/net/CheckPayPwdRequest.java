/*
 * Asks the server whether the signed-in user's pay password is valid. It sends the saved pin
 * URL-encoded, reads the boolean "valid" from the JSON reply into resultObj, and sets the result
 * code from the raw reply.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CheckPayPwdRequest extends Request{

	@Override
	public Request parse() throws Exception {
	
		String url = "http://api.shop.example/app/api/checkPayPassValid.html";
		SharedPreferences preferences = context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE);
		String userPin = preferences.getString("key_pin","");
		try {
			// If UTF-8 encoding fails, the error is printed and the URL is sent without userPin.
			url+="?userPin="+URLEncoder.encode(userPin,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
		String result = HttpUtil.executeGet(url, null, context);
		// The result code is set before parsing, so it is already set even when the parse below
		// fails.
		setResultCode(result);
		try {
			JSONObject obj = new JSONObject(result);
			// A reply that is not JSON, or has no boolean "valid", goes to throwDataPaseException.
			resultObj = obj.getBoolean("valid");
		} catch (Exception e) {
			LogUtils.d(TAG, "Exception:" + e.getMessage());
			throwDataPaseException(e, url);
		}
		return this;
	}

	public CheckPayPwdRequest(Context context) {
		super(context);
	}

}
