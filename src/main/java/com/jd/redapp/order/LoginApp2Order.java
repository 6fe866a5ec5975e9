/*
 * Opens the checkout flow for a cart address. If the `redapp_configure` preferences hold a saved
 * cookie, `openUrl` posts a genToken request that carries the cart uuid and that cookie. Its
 * handler then reads `tokenKey` from the JSON reply and opens a view intent on a union address
 * that embeds the token and the given url. With no cookie it starts `LoginActivity` with the url
 * instead. The format constants build single JSON key/value fragments for the request body.
 */
package com.jd.redapp.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.widget.Toast;

import com.jd.redapp.ui.login.LoginActivity;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginApp2Order {

	/**
	 * The Number patterns leave the value unquoted and the String patterns quote it. The Dot
	 * variants prefix a comma so they can follow an earlier pair inside the same object.
	 */
	public final static String jsonValuePairNumber = "\"%s\":%s";
	public final static String jsonValuePairNumberDot = ",\"%s\":%s";
	public final static String jsonValuePairString = "\"%s\":\"%s\"";
	public final static String jsonValuePairStringDot = ",\"%s\":\"%s\"";

	@SuppressLint("HandlerLeak")
	public void openActivity(Context context, String url, String multiCount) {
	}

	/**
	 * 已登录时请求 tokenKey 并拼出结算地址；未登录时跳转到登录界面
	 */
	@SuppressLint("HandlerLeak")
	public void openUrl(final Context context, final String url,
			String multiCount) {
		SharedPreferences sp = context.getSharedPreferences(
				"redapp_configure", 0);
		final String cookies = sp.getString("key_cookie", "");

		// The default is an empty string, so a missing cookie key takes the login branch below.
		if (!cookies.equals("")) {
			StringBuffer sb = new StringBuffer();
			sb.append("https://gw.m.shop.example/client.action?functionId=genToken");
			sb.append("&body=");
			sb.append("{");
			// This yields the body `{"action":"order"}`, appended to the query string as it is.
			sb.append(String.format(jsonValuePairString, "action", "order"));
			sb.append("}");
			sb.append("&client=");
			sb.append("android");
			sb.append("&");
			sb.append(TelephoneUtils.getPhoneInfo(context));
			ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
			Pair<String, ?> cookiepara = new Pair<String, String>(
					"key_cookie", cookies);
			Pair<String, ?> uuid = new Pair<String, String>("uuid",
					Utils.getCartUUid(context));
			params.add(uuid);
			params.add(cookiepara);

			// `new Handler()` binds to the looper of the calling thread, so `openUrl` must run on
			// a thread that has one, such as the main thread. The reply is delivered there.
			HttpUtil.doPostTask(sb.toString(), params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Bundle b = msg.getData();
					String result = (String) b
							.getSerializable(HttpUtil.HTTP_UTIL_MSG_KEY);
					// A null payload under `HTTP_UTIL_MSG_KEY` means the request produced no body,
					// so only a toast is shown.
					if (result == null) {
						Toast.makeText(context,"服务器返回失败", 0).show();
					} else {
						try {
							JSONObject json = new JSONObject(result);
							String tokenKey = json.getString("tokenKey");
							// The caller's url is appended unencoded as the `cart` parameter.
							String url2 = "https://m.shop.example/union/index.action?tokenKey="
								+ tokenKey + "&cart=" + url;
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse(url2)));
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context,"服务器返回数据异常", 0).show();
						}
					}
					super.handleMessage(msg);
				}

			}, cookies, context);
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			// The target url travels to the login screen under the `loadUrl` extra.
			intent.putExtra("loadUrl", url);
			context.startActivity(intent);
		}
	}
	

}
