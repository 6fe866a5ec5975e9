package com.jd.redapp.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jd.redapp.AppSession;
import com.jd.redapp.db.dbtable.TbUserInfo;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessageCodeCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessagePwdExpireTimeCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.common.listener.OnRefreshCheckCodeCallback;
import jd.wjlogin_sdk.common.listener.WXLoginCallback;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.model.WXTokenInfo;

/**
 * 登录SDK的封装，单实例模式。init() must run once at start, before any other call.
 */
public class LoginUtils {

	/** 登录SDK分配的应用id, sent to the WeChat binding page. */
	private static final int APP_ID = 100;

	private static LoginUtils mInstance = null;

	private WJLoginHelper mHelper;

	private LoginUtils() {
	}

	public static synchronized LoginUtils getInstance() {
		if (mInstance == null) {
			mInstance = new LoginUtils();
		}
		return mInstance;
	}

	/**
	 * Builds the SDK helper and restores a login saved by an earlier run into AppSession.
	 */
	public void init(Context context) {
		mHelper = new WJLoginHelper(context.getApplicationContext()) {
			@Override
			protected void onLogin(String pin) {
				AppSession.getInstance().loginState = 1;
			}
		};
		if (!TextUtils.isEmpty(mHelper.getA2())) {
			AppSession.getInstance().loginState = 1;
			AppSession.getInstance().userInfo = new TbUserInfo();
			AppSession.getInstance().userInfo.pin = mHelper.getPin();
		}
	}

	public WJLoginHelper getHelper() {
		return mHelper;
	}

	public int getAppID() {
		return APP_ID;
	}

	/** 登录凭证, null when logged out. */
	public String getA2() {
		return mHelper.getA2();
	}

	public String getPin() {
		return mHelper.getPin();
	}

	/**
	 * code is the captcha, asked for after a failed login (see LoginUtilListener.onFail).
	 */
	public void Login(String pin, String pwd, String code, LoginUtilListener listener) {
		mHelper.login(pin, pwd, code, listener);
	}

	/**
	 * userInfo is dropped so that the next login stores its own pin; the activity, as the
	 * listener, resets the login state.
	 */
	public void logOut(Activity activity) {
		mHelper.exitLogin();
		AppSession.getInstance().userInfo = null;
		if (activity instanceof LoginUtilListener) {
			((LoginUtilListener) activity).onSuccess();
		}
	}

	public void refreshCode(OnRefreshCheckCodeCallback callback) {
		mHelper.refreshCheckCode(callback);
	}

	public void getMessageCode(String phone, OnGetMessageCodeCallback callback) {
		mHelper.getMessageCode(phone, callback);
	}

	public void getUnBindCode(String phone, OnGetMessagePwdExpireTimeCallback callback) {
		mHelper.getResetMessageCode(phone, callback);
	}

	public void checkMsgCode(String phone, String code, OnCommonCallback callback) {
		mHelper.checkMessageCode(phone, code, callback);
	}

	public void regist(String phone, String pwd, OnCommonCallback callback) {
		mHelper.setPassword(phone, pwd, callback);
	}

	public void wxLogin(WXTokenInfo tokenInfo, WXLoginCallback callback) {
		mHelper.wxLogin(tokenInfo, callback);
	}

	/**
	 * 登录监听器
	 */
	public interface LoginUtilListener extends OnLoginCallback {
		void onFail(FailResult failResult, JumpResult jumpResult, PicDataInfo picDataInfo);
	}
}
