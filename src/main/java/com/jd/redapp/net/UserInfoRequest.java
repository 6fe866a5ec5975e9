/*
 * Fetches the profile of a logged-in user. The reply is encrypted, so it is trimmed and decrypted
 * before being parsed into a UserInfo with its list of labels. setUserLoginInfo must be called
 * before parse().
 */
package com.jd.redapp.net;

import android.content.Context;

import java.net.URLEncoder;

import com.jd.redapp.bean.NameKey;
import com.jd.redapp.bean.UserInfo;
import com.jd.redapp.util.DESCoder;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoRequest extends Request {
	private String cookie;
	private String userPin;

	/**
	 * Both values are URL-encoded in parse(). URLEncoder.encode throws NullPointerException on
	 * null, so this setter must run first.
	 */
	public void setUserLoginInfo(String cookie,String userPin){
		this.cookie = cookie;
		this.userPin = userPin;
	}
	
	public UserInfoRequest(Context context) {
		super(context);
	}
	@Override
	public Request parse() throws Exception {
		String url = "http://m.red.jd.com/app/api/fetchUserInfo.html" + "?cookie="
				+ URLEncoder.encode(cookie, "UTF-8") +"&userPin=" + URLEncoder.encode(userPin, "UTF-8");
		UserInfo bean = null;
		String resultOfGet = HttpUtil.executeGet(url, null, context);
		if (resultOfGet != null) {
			resultOfGet = resultOfGet.trim();
			DESCoder des = new DESCoder();
			try {
				// If decryption fails, the stack trace is printed and the still-encrypted text is
				// kept. The JSON parse below then fails and goes to throwDataPaseException.
				resultOfGet = des.decryptDES(resultOfGet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The result code is set from the decrypted text, not from the raw reply.
		setResultCode(resultOfGet);
		JSONObject json = null;
		try {
			json = new JSONObject(resultOfGet);
			bean = new UserInfo();
			bean.setImgUrl(json.getString("imgUrl"));
			bean.setUnickName(json.getString("unickName"));
			bean.setUclass(json.getString("uclass"));
			bean.setUclassIndex(json.getInt("uclassIndex"));
			
			JSONArray array = json.getJSONArray("labels");
			int length =  array.length();
			// Each label becomes one NameKey with amount, key and name. An empty labels array
			// leaves the bean with no labels.
			for(int i=0;i<length;i++){
				JSONObject tmp = array.getJSONObject(i);
				NameKey nameKey = new NameKey();
				nameKey.amount = tmp.getString("amount");
				nameKey.key = tmp.getString("key");
				nameKey.name = tmp.getString("name");
				bean.addLable(nameKey);
			}
		} catch (Exception e) {
			LogUtils.d(TAG, "Exception:" + e.getMessage());
			LogUtils.e(TAG, "result:" + e.getMessage());
			throwDataPaseException(e,url);
		}
		resultObj = bean;
		return this;
	}

}
