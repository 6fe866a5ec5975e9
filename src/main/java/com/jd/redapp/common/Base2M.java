/*
 * Opens web pages in WebActivity or in a caller-supplied Intent, sometimes routing the address
 * through a server first. Server replies arrive in anonymous Handlers built on the calling
 * thread's Looper, so these methods must run on a thread that has one, such as the main thread.
 * The cookie comes from the redapp_configure preferences under key_cookie. The token variants
 * first fetch a tokenKey, then wrap the target URL in a union link that carries it.
 */
package com.jd.redapp.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.widget.Toast;

import com.jd.redapp.ui.WebActivity;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class Base2M {
    
    
    public static final void openUrl(Context context, final String title, String url, String action, boolean withCookie) {
		if (!url.contains("vt=1")) {
			if(url.contains("?"))
				url += "&vt=1";
			else
				url += "?vt=1";
		}
		// After the vt=1 step the URL always has a query, so action can be joined with &.
		if (action != null)
			url += "&action=" + action;
		if(withCookie){
			final Context mContext = context;
			SharedPreferences preferences = context.getSharedPreferences(
					"redapp_configure", Context.MODE_PRIVATE);
			// The empty default still appends &cookie= with no value when nothing was stored.
			String cookie = preferences.getString("key_cookie", "");
			url = url + "&cookie=" + cookie;
			HttpUtil.doPostTask(url, null, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					String tulr = (String) msg.getData().getSerializable(
							HttpUtil.HTTP_UTIL_MSG_KEY);
					// Only a reply beginning with http counts as success; null or anything else
					// shows the failure toast. The trim runs after this check, so a reply with
					// leading whitespace fails.
					if ((tulr != null) && tulr.startsWith("http")) {
						tulr = tulr.trim();
						Intent intent = new Intent();
						intent.setClass(mContext, WebActivity.class);
						if (!tulr.contains("vt=1")) {
							if(tulr.contains("?"))
								tulr += "&vt=1";
							else
								tulr += "?vt=1";		
						}
						intent.putExtra("_title", title);
						intent.putExtra("url", tulr);
						mContext.startActivity(intent);
					} else {
						Toast.makeText(mContext, "服务器返回失败", Toast.LENGTH_SHORT).show();
					}
				}
			}, null, context);
		}else{
			// Without the cookie no request is made, and the prepared URL is opened as is.
			Intent intent = new Intent();
			intent.setClass(context, WebActivity.class);
			intent.putExtra("_title", title);
			intent.putExtra("url", url);
			context.startActivity(intent);
		} 
	}
    
    /**
     * Same flow as openUrl with withCookie true, except that the cookie is always added and params
     * are passed to doPostTask.
     */
    public static final void gotoSettle(Context context, final String title, String url, String action, ArrayList<Pair<String, ?>> params) {
        if (!url.contains("vt=1")) {
            if(url.contains("?"))
                url += "&vt=1";
            else
            	url += "?vt=1";           
        }
        if (action != null)
            url += "&action=" + action;

        final Context mContext = context;
        SharedPreferences preferences = context.getSharedPreferences(
                "redapp_configure", Context.MODE_PRIVATE);
        String cookie = preferences.getString("key_cookie", "");
        url = url + "&cookie=" + cookie;
        HttpUtil.doPostTask(url, params, new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				String tulr = (String) msg.getData().getSerializable(
						HttpUtil.HTTP_UTIL_MSG_KEY);
				if ((tulr != null) && tulr.startsWith("http")) {
					tulr = tulr.trim();
					Intent intent = new Intent();
					intent.setClass(mContext, WebActivity.class);
					if (!tulr.contains("vt=1")) {
						if(tulr.contains("?"))
							tulr += "&vt=1";
						else
							tulr += "?vt=1";		
					}
					intent.putExtra("_title", title);
					intent.putExtra("url", tulr);
					mContext.startActivity(intent);
				} else {
					Toast.makeText(mContext, "服务器返回失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, null, context);
    }

    /**
     * printf patterns for JSON members. The String forms quote the value, the Number forms leave
     * it bare, and the Dot forms put a comma before members after the first; jsonValuePairString
     * with action and to yields "action":"to".
     */
    public static final String jsonValuePairString = "\"%s\":\"%s\"";
    public static final String jsonValuePairStringDot = ",\"%s\":\"%s\"";
    public static final String jsonValuePairNumber = "\"%s\":%s";
    public static final String jsonValuePairNumberDot = ",\"%s\":%s";

	@SuppressLint("HandlerLeak")
	public void openActivity(Context context, String url, String cookie) {
	}

	/**
	 * Asks the token service for a tokenKey, sending the phone info as telephoneInfo. It then
	 * starts the caller's intent with url set to a union link whose to parameter carries the
	 * target; the intent must already name its component, since only the url extra is added here.
	 */
	@SuppressLint("HandlerLeak")
	public static void openUrl(final Context context, final String url, final Intent intent) {
		String phoneInfo = TelephoneUtils.getPhoneInfo(context);
		StringBuffer sb = new StringBuffer();
		// The body is the literal JSON {"action":"to"}; client, clientVersion, uuid and cookie
		// follow as further query parameters.
		sb.append("http://token.shop.example/gtoken/doToken.html?functionId=genToken");
		sb.append("&body=");
		sb.append("{");
		sb.append(String.format(Base2M.jsonValuePairString, "action", "to"));
		sb.append("}");
		sb.append("&client=");
		sb.append("shangou-android");
		sb.append("&clientVersion=");
		if (context != null) {
			sb.append(ManifestUtils.getVersionName(context));
		}
		sb.append("&uuid=");
		sb.append(Utils.getCartUUid(context));

		SharedPreferences preferences = context.getSharedPreferences(
				"redapp_configure", Context.MODE_PRIVATE);
		String cookie = preferences.getString("key_cookie", "");
		sb.append("&cookie=" + cookie);
		// params
		ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
		Pair<String, String> pair = new Pair<String, String>("telephoneInfo",
				phoneInfo);
		params.add(pair);
		HttpUtil.doPostTask(sb.toString(), params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String result = (String) msg.getData().getSerializable(
						HttpUtil.HTTP_UTIL_MSG_KEY);
				if (result == null) {
					Toast.makeText(context, "服务器返回失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// A reply that is not JSON or lacks tokenKey throws here and ends in the same
				// failure toast as a null reply.
				try {
					JSONObject json = new JSONObject(result);
					String token = json.getString("tokenKey");
					String newUrl = "http://mobile.shop.example/union/index.action?tokenKey="
							+ token + "&to=" + URLEncoder.encode(url, "UTF-8");
					intent.putExtra("url", newUrl);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "服务器返回失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, "", context);
	}


	/**
	 * Works like the token openUrl, but also puts title into the intent as _title.
	 */
	public static void openUrlWithTitle(final Context context, String url,
			final String title, final Intent intent) {
		StringBuffer sb = new StringBuffer();
		sb.append("http://token.shop.example/gtoken/doToken.html?functionId=genToken");
		sb.append("&body=");
		sb.append("{");
		sb.append(String.format(Base2M.jsonValuePairString, "action", "to"));
		sb.append("}");
		sb.append("&client=");
		sb.append("shangou-android");
		sb.append("&clientVersion=");
		if (context != null) {
			sb.append(ManifestUtils.getVersionName(context));
		}
		sb.append("&uuid=");
		sb.append(Utils.getCartUUid(context));

		SharedPreferences preferences = context.getSharedPreferences(
				"redapp_configure", Context.MODE_PRIVATE);
		String cookie = preferences.getString("key_cookie", "");
		sb.append("&cookie=" + cookie);
		// params
		ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
		Pair<String, String> pair = new Pair<String, String>("telephoneInfo",
				TelephoneUtils.getPhoneInfo(context));
		params.add(pair);
		// The anonymous Handler can only read final locals, so the non-final url parameter is
		// copied here.
		final String url1 = url;
		HttpUtil.doPostTask(sb.toString(), params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String result = (String) msg.getData().getSerializable(
						HttpUtil.HTTP_UTIL_MSG_KEY);
				if (result == null) {
					Toast.makeText(context, "服务器返回失败", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					String token = json.getString("tokenKey");
					String url = "http://mobile.shop.example/union/index.action?tokenKey="
							+ token + "&to="
							+ URLEncoder.encode(url1, "UTF-8");
					intent.putExtra("url", url);
					intent.putExtra("_title", title);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "服务器返回失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, "", context);
	}

}
