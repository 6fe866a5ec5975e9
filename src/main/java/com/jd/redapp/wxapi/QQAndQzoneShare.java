/*
 * Wraps the Tencent QQ SDK behind one lazily created instance for QQ login, session checks,
 * user-info lookup and sharing to QQ, Qzone and Tencent Weibo. qqAuth stores openid, token and an
 * absolute expiry in milliseconds in a SharedPreferences file, and isAuth and shareToWeibo rebuild
 * a QQAuth session from that file on their first run. Login and user-info outcomes go as Message
 * codes to the Handler given by setHandler, while share outcomes appear as toasts on the calling
 * activity's UI thread. The hosting activity has to pass its onActivityResult through so SDK
 * callbacks arrive.
 */
package com.jd.redapp.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.redapp.base.BCLocaLightweight;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * QQAndQzoneShare
 * qq、qqzone分享
 */
public class QQAndQzoneShare {

	/**
	 * Created by the first of qqAuth, qqShare or qzoneShare and kept for later calls;
	 * onActivityResult does nothing while it is null.
	 */
	Tencent mTencent = null;
	private QQShare mQQShare = null;
	/**
	 * mActivity and mContext are overwritten by every share call and read later inside the
	 * callbacks, so a newer call changes which activity and context show the result toasts.
	 */
	Activity mActivity = null;
	Context mContext = null;
	/**
	 * Session rebuilt from stored preferences in isAuth and shareToWeibo; set back to null by
	 * cancelQqAuth so that the next check reads the file again.
	 */
	public QQAuth mQQAuth = null;
	/**
	 * Receives the QQ_AUTH_SUCCESS, QQ_AUTH_FAIL and QQ_GETNICK_FAIL messages; while it is null,
	 * those results are dropped.
	 */
	Handler mHandler = null;
	public static final int QQ_GETNICK_SUCCESS = 20; 	// 获取qqnick成功
	public static final int QQ_GETNICK_FAIL = 21;		// 获取qqnick失败
	public static final int QQ_AUTH_SUCCESS = 22;		// qq授权成功
	public static final int QQ_AUTH_FAIL = 23;			// qq授权失败
	public static final String QQ_AUTH_CODE = "YOUR_QQ_APP_ID"; // 登录qq凭证
	
	/**
	 * 设置handler对象
	 * @param mHandler
	 */
	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	private static QQAndQzoneShare mQQAndQzoneShare = null;
	
	/**
	 * 1、获取qqZone实例对象
	 * @return
	 */
	public static QQAndQzoneShare getInstance() {
		// Lazy creation: every later call returns the same instance, together with its handler and
		// sessions.
		if(mQQAndQzoneShare == null) {
			mQQAndQzoneShare = new QQAndQzoneShare();
		}
		return mQQAndQzoneShare;
	}
	
	/** 
	 * 2、 写入access_token等授权信息
	 * @param context 上下文 
	 * @param uid qq的openid
	 * @param token qq的access_token
	 * @param expiresIn 授权超时时间
	 */
	public void writeAccessToken(Context context, String uid, String token,
			Long expiresIn) {
		if(context == null) {
			return;
		}
		// Null arguments are stored as empty strings and 0, which isAuth then treats as never
		// authorized.
		uid = ((uid == null) ? "" : uid);
		token = ((token == null) ? "" : token);
		expiresIn = ((expiresIn == null) ? 0 : expiresIn);
		// com_QQ_weibo_sdk_android为保存本地配置文件的名称
		SharedPreferences prefs = context.getSharedPreferences(
				"com_QQ_weibo_sdk_android", Context.MODE_APPEND);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putString("uid", uid);
		editor.putString("access_token", token);
		editor.putLong("expires_in", expiresIn);
		// commit writes synchronously, so a readAccessToken right afterwards sees the new values.
		editor.commit();
	}

	/** 
	 * 3 读取access_token等授权信息
	 * @param context 上下文
	 */
	private String mStrOpenId = "";
	/**
	 * These three fields are filled only by readAccessToken; they read as empty and 0 when the
	 * file has no entries.
	 */
	private String mStrAccessToken = "";
	private Long mExpiresIn = 0L;
	
	public void readAccessToken(Context context) {
		if(context == null) {
			return;
		}
		// com_QQ_weibo_sdk_android为保存本地配置文件的名称
		SharedPreferences prefs = context.getSharedPreferences(
				"com_QQ_weibo_sdk_android", Context.MODE_APPEND);

		mStrOpenId = prefs.getString("uid", "");
		mStrAccessToken = prefs.getString("access_token", "");
		mExpiresIn = prefs.getLong("expires_in", 0);
	}


	/**
	 * 4、qq登录授权
	 * @param context
	 * @param activity
	 */
	public void qqAuth(Context context, Activity activity) {
		if(mTencent == null) {
			mTencent = Tencent.createInstance(QQ_AUTH_CODE, context);
		}
		this.mContext = context;
		mTencent.login(activity, "all", new IUiListener() {
			@Override
			public void onError(UiError error) {
				Message msg = new Message();
				if(mHandler == null || msg == null) {
					return;
				}
				// The UiError travels in obj so the handler can read its details.
				msg.what = QQ_AUTH_FAIL;
				msg.obj = error;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onComplete(Object response) {
				String strOpenId = "";
				Message msg = new Message();
				try {
					// expires_in arrives as seconds remaining and is stored as an absolute
					// millisecond time: at now = 1,000,000 ms, a value of 7776000 gives 1,000,000
					// + 7,776,000,000 = 7,777,000,000.
					JSONObject obj = new JSONObject(response.toString());
					strOpenId = obj.optString("openid");
					// 写入授权信息
					writeAccessToken(mContext, obj.optString("openid"), obj.optString("access_token"), 
							System.currentTimeMillis() + (Long.parseLong(obj.optString("expires_in")) * 1000));
				} catch (JSONException e) {
				}
				// Success is posted even when JSON parsing threw, in which case obj carries an
				// empty openid.
				if(mHandler == null || msg == null) {
					return;
				}
				msg.what = QQ_AUTH_SUCCESS;
				msg.obj = strOpenId;  
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onCancel() {
				Message msg = new Message();
				if(mHandler == null || msg == null) {
					return;
				}
				// Cancel posts the same QQ_AUTH_FAIL code as onError but with a null obj, which is
				// how a handler can tell the two apart.
				msg.what = QQ_AUTH_FAIL;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 5、校验是否登录授权
	 * @param context
	 * @return
	 */
	public boolean isAuth(Context context) {
		boolean isAuthorized = false; 
		// Restoring from the file happens only while mQQAuth is null; later calls reuse it and
		// only test its session.
		if(mQQAuth == null) {
			// 如果没登录授权，就校验
			// 校验流程，如果本地存的openid、accesstoken，只要有一个为空，那就是从来没授权过
			mQQAuth = QQAuth.createInstance(QQ_AUTH_CODE, context);
			// 读取本地配置的登录授权信息
			readAccessToken(context);
			// Both openid and token must be non-empty; otherwise the new QQAuth gets no session
			// and the check below returns false.
			if(mStrOpenId != null && mStrOpenId.length() > 0 
					&& mStrAccessToken != null && mStrAccessToken.length() > 0) {
				try {
					mQQAuth.setOpenId(context, mStrOpenId);
					// Turns the stored absolute expiry back into seconds remaining: a stored
					// 7,777,000,000 at now 1,777,000,000 gives 6,000,000 seconds, and a past
					// expiry gives a negative value.
					mQQAuth.setAccessToken(mStrAccessToken, 
							String.valueOf((mExpiresIn - System.currentTimeMillis()) / 1000));
				} catch (Exception e) {
					// mQQAuth stays set here, so later calls skip restoring and test only the
					// partly set session.
					return isAuthorized;
				}
			}
		}
		if(mQQAuth != null && mQQAuth.isSessionValid() && mQQAuth.getQQToken() != null) {
			isAuthorized = true; 
		}
		return isAuthorized;
	}
	
	/**
	 *  退出授权
	 * @param context
	 */
	public void cancelQqAuth(Context context) {
		if(mQQAuth != null) {
			// Logging out and then clearing the field means the next isAuth or shareToWeibo
			// creates a fresh QQAuth.
			mQQAuth.logout(context);
			mQQAuth = null;
		}
		// 清空sharedPreference
		if(context != null) {
			SharedPreferences prefs = context.getSharedPreferences(
					"com_QQ_weibo_sdk_android", Context.MODE_APPEND);
			SharedPreferences.Editor localEditor = prefs.edit();
			// clear removes every key in the file, so the next restore finds no openid and reports
			// unauthorized.
			localEditor.clear();
			localEditor.commit();
		}
	}
	
	/**
	 * 6 获取用户信息
	 * @param context 
	 * @return true为登录成功，false为登录失败，有可能是还没授权，或者还没登录
	 */
	public Boolean getUserName(Context context) {
		Boolean isLogin = false;
		if(mQQAuth == null) {
			mQQAuth = QQAuth.createInstance(QQ_AUTH_CODE, context);
		}
		// The return value reflects only this session check; the user-info request finishes later
		// and reports failures through QQ_GETNICK_FAIL.
		if(mQQAuth != null && mQQAuth.isSessionValid() && mQQAuth.getQQToken() != null) {
			isLogin = true;
			UserInfo mInfo = new UserInfo(context, mQQAuth.getQQToken());
			mInfo.getUserInfo(new IUiListener() {

				@Override
				public void onError(UiError error) {
					Message msg = new Message();
					if(mHandler == null || msg == null) {
						return;
					}
					msg.what = QQ_GETNICK_FAIL;
					msg.obj = error;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onComplete(Object response) {
				}

				@Override
				public void onCancel() {
					Message msg = new Message();
					if(mHandler == null || msg == null) {
						return;
					}
					msg.what = QQ_GETNICK_FAIL;
					mHandler.sendMessage(msg);
				}
				
			});
		}
		return isLogin;
	}
	
	
	/**
	 * 7、qq分享
	 * @param contex
	 * @param strTitle
	 * @param strTxt
	 * @param strImagePath
	 * @param strJumpLink
	 * @param activity
	 * @param id
	 */
	public void qqShare(Context contex, String strTitle, String strTxt,  
			String strImagePath, String strJumpLink, Activity activity, long id) {
		this.mActivity = activity;
		this.mContext = contex;
		if(mTencent == null) {
			mTencent = Tencent.createInstance(QQ_AUTH_CODE, contex);
		}
		Bundle bundle = new Bundle();
		// The default type sends a link card built from the title, summary, target URL and image
		// URL set below.
		bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		bundle.putString(QQShare.SHARE_TO_QQ_TITLE, strTitle);
		// 这条分享消息被好友点击后的跳转URL。
		bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, strJumpLink);
		
		bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, strTxt);
		bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, strImagePath);
		// qq中显示来源
		bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "闪购");
		doShareToQQ(bundle, id);
	}
	
	/**
	 * 8、qqZone分享
	 * @param contex
	 * @param strTitle
	 * @param strTxt
	 * @param strImagePath
	 * @param strJumpLink
	 * @param activity
	 * @param id
	 */
	public void qzoneShare(Context contex, String strTitle, String strTxt,  
			String strImagePath, String strJumpLink, 
			Activity activity, long id) {
		this.mActivity = activity;
		this.mContext = contex;
		Bundle params = new Bundle();
		if(mTencent == null) {
			mTencent = Tencent.createInstance(QQ_AUTH_CODE, contex);
		}
		params.putInt("req_type", 1);
		// 标题
		params.putString("title", strTitle);  
		params.putString("summary", strTxt);   // 摘要
		params.putString("targetUrl", strJumpLink);   // 内容页面的超链接。
		// The image list is added only for a non-empty path, so a share without an image leaves
		// out the imageUrl key.
		if(!TextUtils.isEmpty(strImagePath)) {
			ArrayList<String> strImagesUrl = new ArrayList<String>();
			strImagesUrl.add(strImagePath);
			params.putStringArrayList("imageUrl", strImagesUrl); // 分享的图片, 以ArrayList<String>的类型传入 
		}
		doShareToQzone(params, id); 
	}
	
	/**
	 * qq分享处理
	 * @param params
	 * @param id
	 */
	private void doShareToQQ(final Bundle params, final long id) {
	    // The SDK call runs on a new worker thread, so each outcome is posted back with
	    // runOnUiThread before a toast is shown.
	    new Thread(new Runnable() {
			public void run() {
				mTencent.shareToQQ(mActivity, params, new IUiListener() {  //开始分享

					@Override
					public void onCancel() {
						mActivity.runOnUiThread(new Runnable() {@Override public void run() {  }});
					}

					@Override
					public void onComplete(final Object response) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									JSONObject obj = new JSONObject(response.toString());
									String strRet = obj.optString("ret");
									// Only ret equal to "0" counts as success and passes the share
									// id to BCLocaLightweight.sendShareSuccess; any other value,
									// or a response that cannot be parsed, shows the failure
									// toast.
									if("0".equals(strRet)) {
										Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
										BCLocaLightweight.sendShareSuccess(mContext, id);
									} else {
										Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}

					@Override
					public void onError(final UiError e) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
			
			}
		}).start();
	}
	
	/**
	 * qqZone分享
	 * @param params
	 * @param id
	 */
	private void doShareToQzone(final Bundle params, final long id) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Same flow as doShareToQQ: worker thread, toasts on the UI thread, and only ret
				// "0" triggers the success report.
				mTencent.shareToQzone(mActivity, params, new IUiListener() {

					@Override
					public void onCancel() {
						mActivity.runOnUiThread(new Runnable() {@Override public void run() {  }});
					}

					@Override
					public void onError(final UiError e) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onComplete(final Object response) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									JSONObject obj = new JSONObject(response.toString());
									String strRet = obj.optString("ret");
									if("0".equals(strRet)) {
										Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
										BCLocaLightweight.sendShareSuccess(mContext, id);
									} else {
										Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
					
				});
			}
		}).start();
	}
	
	/**
	 * 9、启动qq分享，或者授权后需要执行该方法，否则登录无法正确回调
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	
	/**
	 * 10、腾讯微博分享
	 * @param contex
	 * @param strTxt
	 * @param strImagePath
	 * @param activity
	 */
	public void shareToWeibo(Context contex, String strTxt, String strImagePath, Activity activity) {
		this.mActivity = activity;
		this.mContext = contex;
		// Same restore-from-preferences step as isAuth, but a failure here is ignored and the
		// share still goes ahead with whatever token mQQAuth holds.
		if(mQQAuth == null) {
			// 如果没登录授权，就校验
			// 校验流程，如果本地存的openid、accesstoken，只要有一个为空，那就是从来没授权过
			mQQAuth = QQAuth.createInstance(QQ_AUTH_CODE, contex);
			// 读取本地配置的登录授权信息
			readAccessToken(contex);
			if(mStrOpenId != null && mStrOpenId.length() > 0 
					&& mStrAccessToken != null && mStrAccessToken.length() > 0) {
				try {
					mQQAuth.setOpenId(contex, mStrOpenId);
					mQQAuth.setAccessToken(mStrAccessToken, 
							String.valueOf((mExpiresIn - System.currentTimeMillis()) / 1000));
				} catch (Exception e) {
				}
			}
		}
		// Built from the current session's token, whether or not the restore above succeeded.
		Weibo mWeibo = new Weibo(contex, mQQAuth.getQQToken());
		// 这里执行分享动作
		mWeibo.sendPicText(strTxt, strImagePath, new IUiListener() {

			@Override
			public void onError(UiError error) {
				mActivity.runOnUiThread(new Runnable() {@Override public void run() { Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();   }});
			}

			@Override
			public void onComplete(Object response) {
				// Any completion shows the success toast whatever the response holds; cancel shows
				// nothing.
				mActivity.runOnUiThread(new Runnable() {@Override public void run() { Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();   }});
			}

			@Override
			public void onCancel() {
			}
				
		});
		
	}
	
}
