/*
 * Sends a mobile number and password to the login check endpoint. It turns the reply's pin, cat
 * and cookie into a UserLoginBean placed in resultObj. A reply missing any of the three goes to
 * throwDataPaseException.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.UserLoginBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 手机登录
 */


public class ValidMobileRequest extends Request {
	String mobile;
	String pwd;
	
	
	public ValidMobileRequest(Context context) {
		super(context);
	}


	/**
	 * Must be called before parse(). Both values are URL-encoded there, and a null would throw
	 * NullPointerException.
	 */
	public void setMobileAndPwd(String mobile,String pwd){
		this.mobile = mobile;
		this.pwd = pwd;
	}
	@Override
	public Request parse() throws Exception {
		String url = "http://m.red.jd.com/app/api/validMobile.html" + "?mobile="
				+ URLEncoder.encode(mobile, "UTF-8") +"&password=" + URLEncoder.encode(pwd, "UTF-8");
		String resultOfGet = HttpUtil.executeGet(url, null, context);
		// The result code comes from the raw reply before it is parsed.
		setResultCode(resultOfGet);
		UserLoginBean bean = null;
		JSONObject json = null;
		try {
			json = new JSONObject(resultOfGet);
			bean = new UserLoginBean();
			bean.setPin(json.getString("pin"));
			bean.setCat(json.getString("cat"));
			bean.setCookie(json.getString("cookie"));
		} catch (Exception e) {
			LogUtils.d(TAG, "Exception:" + e.getMessage());
			LogUtils.e(TAG, "result:" + e.getMessage());
			throwDataPaseException(e,url);
		}
		resultObj = bean;
		return this;
	}

}
