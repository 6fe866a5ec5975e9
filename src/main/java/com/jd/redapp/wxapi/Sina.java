/*
 * Wraps the Sina Weibo SDK behind a single shared instance that signs the user in, keeps the OAuth
 * token, and posts statuses or queries profile and friendship lists. sinaAuth starts SSO sign-in,
 * and the host Activity must forward its onActivityResult to ssoAuthCallBack. AuthListener then
 * stores the token in memory and in SharedPreferences and reports the outcome to the handler set
 * with setHandler. isAuth can instead reload a saved token. Every API method builds its client
 * from mSinaAccessToken, so each returns false until one of these paths has set a token.
 */
package com.jd.redapp.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.redapp.base.BCLocaLightweight;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class Sina {
		
	/**
	 * Values for Message.what on messages sent to the caller's handler; the auth outcomes use 12
	 * and 13, with the uid or the callback Bundle in obj.
	 */
	public final static  int SINA_GETNICK_SUCCESS   =  10;
	public final static  int SINA_GETNICK_FAIL      =  11;
	public final static  int SINA_AUTH_SUCCESS      =	12;
	public final static  int SINA_AUTH_FAIL         =  13;
	public final static  int SINA_GETFANS_SUCCESS   =  14;
	public final static  int SINA_GETFANS_FAIL      =  15;
	public final static  int SINA_GETFRIENDS_SUCCESS =  16;
	public final static  int SINA_GETFRIENDS_FAIL  =  17;
	
    /**
     * Lazily created by getInstance, so every caller shares one token, handler and context.
     */
    private static Sina mSina = null;  
    private SsoHandler mSsoHandler = null;
    private WeiboAuth mSinaWeiboAuth = null;
    /**
     * Set by AuthListener.onComplete or isAuth, cleared by cancelSinaAuth; a null value makes each
     * API method return false without calling the SDK.
     */
    private Oauth2AccessToken mSinaAccessToken = null;
    private long mId;
    
    /**
     * Overwritten by every public call that takes a Context, and read only when a callback runs,
     * so toasts use whichever context was passed last.
     */
    Context mContext = null;
    private Handler mHandler = null;
    
    public void setHandler(Handler handler){
    	mHandler = handler;   	
    }
    
	public static Sina getInstance()  
	{  
	    if(mSina == null){  
	    	mSina = new Sina();  
	    }  
	    return mSina;  
	}  
	
	/**
	 * Remembers the context so AuthListener can persist the token and show toasts; the result
	 * arrives asynchronously through AuthListener.
	 */
	public void sinaAuth(Context context, Activity activity) {
		mContext = context;

		mSinaWeiboAuth = new WeiboAuth(context, "YOUR_SINA_APP_KEY", "http://redirect.example/",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(activity, mSinaWeiboAuth);
		mSsoHandler.authorize(new AuthListener());
	}
	
	/**
	 * Returns true once the request is queued, not when it succeeds; the outcome is shown only as
	 * a toast. The share-success report with id is sent only when successPrompt is null or empty;
	 * a custom prompt shows the toast without reporting.
	 */
	public Boolean ShareLink(Context context, String message, String latitude, String longitude, 
			final String successPrompt, final String failPrompt, final long id){
		Boolean ret = false;
		mContext = context;
		StatusesAPI statusesAPI = null;
		if(this.mSinaAccessToken != null){
			statusesAPI = new StatusesAPI(this.mSinaAccessToken);
		}

		// 调用 StatusesAPI#update(String, String, String, RequestListener) 接口发送一条微博，并作异步请求的处理。update(String status, String lat, String long, RequestListener listener)
		if (statusesAPI != null){
			statusesAPI.update(message, latitude, longitude,
					new RequestListener() {
						@Override
						public void onComplete(String response) {
							if(successPrompt == null || successPrompt.length() == 0)
							{
								Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
								BCLocaLightweight.sendShareSuccess(mContext, id);
							} else {
								Toast.makeText(mContext, successPrompt, Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onWeiboException(WeiboException e) {
							if(failPrompt == null || failPrompt.length() == 0)
								Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
							else
								Toast.makeText(mContext, failPrompt, Toast.LENGTH_SHORT).show();
						}
					});
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Posts the text with an image given by URL, passing null for annotations; true means only
	 * that the request was sent because a token existed.
	 */
	public Boolean ShareAndUploadUrl(Context context, String message, String logoUrl, String latitude, String longitude){
		Boolean ret = false;
		mContext = context;
		StatusesAPI statusesAPI = null;
		if(this.mSinaAccessToken != null){
			statusesAPI = new StatusesAPI(this.mSinaAccessToken);
		}

		// uploadUrlText(String status, String imageUrl, String annotations, String lat, String lon, RequestListener listener)
		if (statusesAPI != null){
			statusesAPI.uploadUrlText(message, logoUrl, null, latitude, longitude,
					new RequestListener() {
						@Override
						public void onComplete(String response) {
							Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onWeiboException(WeiboException e) {
							Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
			ret = true;
		}
		return ret;
	}
	
	
	/**
	 * The bitmap is re-encoded by compressBitmap before upload; as with the other share methods,
	 * success or failure appears only as a toast.
	 */
	public Boolean ShareAndUploadPic(Context context, String message, Bitmap bitmap,
			String latitude, String longitude){
		Boolean ret = false;
		mContext = context;
		StatusesAPI statusesAPI = null;
		if(this.mSinaAccessToken != null){
			statusesAPI = new StatusesAPI(this.mSinaAccessToken);
		}

		if (statusesAPI != null){
			statusesAPI.upload(message, compressBitmap(bitmap), latitude, longitude,
					new RequestListener() {
						@Override
						public void onComplete(String response) {
							Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onWeiboException(WeiboException e) {
							Toast.makeText(mContext, "分享失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
			ret = true;
		}
		return ret;
	}

	// 获取图片字节数据，限制了图片的大小不超过5M
	private Bitmap compressBitmap(Bitmap bitmap) {
		// Lowered after each oversized pass: the first loop pass encodes at 100 again and sets 90,
		// the next encodes at 90 and sets 80, and so on.
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The byte count divided by 1024 gives KB, and 5*1024 KB is 5 MB; for example, 6,000,000
		// bytes is 5859 KB, which exceeds 5120 and forces another pass.
		while( (baos.toByteArray().length / 1024) > 5*1024) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}
		// The JPEG bytes are decoded back into a new Bitmap, so the caller gets an image carrying
		// any JPEG quality loss rather than the raw bytes.
		InputStream input = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(input, null, null);
	}
	
	
	public Boolean getUserName(Context context){
		Boolean ret = false;
		mContext = context;
		UsersAPI usersAPI = null;
		if(this.mSinaAccessToken != null){
			usersAPI = new UsersAPI(this.mSinaAccessToken);
		}
		if (usersAPI != null){
			// A uid that is not numeric makes Long.parseLong throw, which the catch turns into a
			// false return.
			try{
				// The listener ignores both outcomes, so true means only that the request was
				// issued.
				usersAPI.show(Long.parseLong(this.mSinaAccessToken.getUid()), new RequestListener() {
					
					@Override
					public void onWeiboException(WeiboException e) {
					}
					
					@Override
					public void onComplete(String response) {
					}
				});

		        ret = true;
			}
			catch(Exception ex){
				ret = false;
			}
		}
		return ret;
	}

	
	/**
	 * count and cursor pass straight to the SDK for paging; as in getUserName, a non-numeric uid
	 * yields false and the response is discarded.
	 */
	public Boolean getFriends(Context context, int count, int cursor){
		Boolean ret = false;
		mContext = context;
		FriendshipsAPI fsapi = null;
		if(this.mSinaAccessToken != null){
			fsapi = new FriendshipsAPI(this.mSinaAccessToken);
		}
		
		if (fsapi != null){
			try{
				fsapi.friends(Long.parseLong(this.mSinaAccessToken.getUid()), count, cursor, true, new RequestListener() {
					@Override
					public void onComplete(String response) {
					}

					@Override
					public void onWeiboException(WeiboException e) {
					}
				});
				
				ret = true;
			}
			catch(Exception ex){
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Same flow as getFriends, but it queries the followers list for the signed-in uid.
	 */
	public Boolean getFans(Context context, int count, int cursor){
		Boolean ret = false;
		mContext = context;
		FriendshipsAPI fsapi = null;
		if(this.mSinaAccessToken != null){
			fsapi = new FriendshipsAPI(this.mSinaAccessToken);
		}
		
		if (fsapi != null){
			try{
				fsapi.followers(Long.parseLong(this.mSinaAccessToken.getUid()), count, cursor, true, new RequestListener() {
					@Override
					public void onComplete(String response) {
					}

					@Override
					public void onWeiboException(WeiboException e) {
					}
				});
				
				ret = true;
			}
			catch(Exception ex){
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Inner class, so it writes the outer mSinaAccessToken and reads mContext and mHandler at the
	 * moment the SDK calls back.
	 */
	class AuthListener implements WeiboAuthListener {
		
		@Override
		public void onComplete(Bundle values) {
			// Created up front so both branches can fill and send the same message.
			Message msg = new Message();
			// 从 Bundle 中解析 Token
			mSinaAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mSinaAccessToken.isSessionValid())
			{
				// 保存 Token 到 SharedPreferences
				writeAccessToken(mContext, mSinaAccessToken);
				
				if (mHandler != null && msg != null)
				{
					msg.what = SINA_AUTH_SUCCESS;
					// On success the handler gets the uid string; on failure in this method it
					// gets the raw Bundle.
					msg.obj = mSinaAccessToken.getUid();
					mHandler.sendMessage(msg);
				}
			}
			else
			{
				// When the session is invalid, any code the Bundle carries is appended to the
				// toast text to help diagnose the failure.
				String code = values.getString("code");
				String msgtemp = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					msgtemp = msgtemp + "\nObtained the code: " + code;
				}
				Toast.makeText(mContext, msgtemp, Toast.LENGTH_SHORT).show();
				
				if (mHandler != null && msg != null)
				{
					msg.what = SINA_AUTH_FAIL;
					msg.obj = values;
					mHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onCancel() {
			// Cancellation is reported with the same SINA_AUTH_FAIL code and no obj, so handlers
			// cannot tell it apart from an SDK exception.
			Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
			
			Message msg = new Message();
			if (mHandler != null && msg != null)
			{
				msg.what = SINA_AUTH_FAIL;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
			Message msg = new Message();
			if (mHandler != null && msg != null)
			{
				msg.what = SINA_AUTH_FAIL;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 保存 Token 对象到 SharedPreferences。
	 * 
	 * @param context 应用程序上下文环境
	 * @param token   Token 对象
	 */
	public void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null context or token returns without writing, leaving any earlier saved token in
		// place.
		if (null == context || null == token) {
			return;
		}

		// The file name and keys must match readAccessToken and cancelSinaAuth, which read and
		// clear the same store.
		SharedPreferences pref = context.getSharedPreferences(
				"com_sina_weibo_sdk_android", Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putLong("expires_in", token.getExpiresTime());
		editor.commit();
	}

	/**
	 * 从 SharedPreferences 读取 Token 信息。
	 * 
	 * @param context 应用程序上下文环境
	 * 
	 * @return 返回 Token 对象
	 */
	public Oauth2AccessToken readAccessToken(Context context) {
		// Returns null only for a null context; otherwise missing keys give an empty uid and token
		// and an expiry of 0.
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (null == context) {
			token = null;
		}
		else
		{
			SharedPreferences pref = context.getSharedPreferences(
				"com_sina_weibo_sdk_android", Context.MODE_APPEND);
		
			token.setUid(pref.getString("uid", ""));
			token.setToken(pref.getString("access_token", ""));
			token.setExpiresTime(pref.getLong("expires_in", 0));
		}
        
		return token;
	}
	
	/**
	 * Clears every key in the shared store, not just the token fields, and drops the in-memory
	 * token even when context is null.
	 */
	public void cancelSinaAuth(Context context)
	{

		if (null != context) {
			SharedPreferences pref = context.getSharedPreferences(
				"com_sina_weibo_sdk_android", Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.clear();
			editor.commit();
		}
		
		mSinaAccessToken = null;
	}
	
	public boolean isAuth(Context context)
	{ 
		// Side effect: replaces the in-memory token with the stored one, so a later share call
		// uses it; a null context leaves the token null.
		this.mSinaAccessToken = readAccessToken(context);
		if (null == mSinaAccessToken || !mSinaAccessToken.isSessionValid()) {
			return false;
		}
		
		return true;
	}
	/**
	 * Does nothing until sinaAuth has created mSsoHandler; the request and result codes are passed
	 * through unchanged.
	 */
	public void ssoAuthCallBack(int requestCode, int resultCode, Intent data)
	{
		if (mSsoHandler != null) {
			// 如果 SSO 授权回调接收，则须在 onActivityResult 中执行 SsoHandler#authorizeCallBack
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
