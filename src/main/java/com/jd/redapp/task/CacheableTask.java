package com.jd.redapp.task;

import android.text.TextUtils;

import com.jd.redapp.App;
import com.jd.redapp.cache.StringCacheHelper;
import com.jd.redapp.http.task.HttpTaskRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheableTask extends HttpTaskRunner {

	public String lastMessage;
	public int lastStatus;
	
	public CacheableTask() {
		super();
		httpMethod = "GET";
	}
	
	@Override
	protected void onPrepare() {
	}
	
	/**
	 * Whether the result code reports success.
	 */
	public boolean isResultSuccess() {
		return resultCode == 0;
	}
	
	/**
	 * Resets the last status and message.
	 * If overrides this method, remember to invoke its super. 
	 */
	@Override
	public void resetCancel() {
		super.resetCancel();
		lastStatus = -1;
		lastMessage = null;
	}

	@Override
	public void onBuildParams() {
	}

	/**
	 * Parse the JSON data.<br/>
	 * If {@link #isResultSuccess()} returns true, {@link #onJsonSuccess(JSONObject)} 
	 * is called, otherwise {@link #onJsonFallback(JSONObject)}.
	 * If either throws, {@link #onJsonError()} is called.
	 * The raw response is cached when caching is enabled.
	 */
	@Override
	public void parseResponse(final String jsonData) throws JSONException {
		if (!TextUtils.isEmpty(jsonData)) {
			JSONObject jo = new JSONObject(jsonData);
			try {
				if (jo != null && isResultSuccess()) {
					onJsonSuccess(jo);
				} else {
					onJsonFallback(jo);
				}
			} catch (Exception e) {
				onJsonError();
			}
			if (useCache) {
				StringCacheHelper.putString(App.getInstance(), getCacheKey(), jsonData);
			}
		}
	}
	
	/**
	 * Parse the custom data.
	 */
	@Override
	public String parseCustom(HttpURLConnection urlConn, InputStream is) {
		String result = null;
		if (null != is) {
			result = readBody(urlConn, is);
		}
		return result;
	}	
	
	/**
	 * The method is called when {@link #isResultSuccess()} returns true.
	 * The result JSON data is send as the parameter.
	 * @param jo 
	 * @throws JSONException
	 */
	public void onJsonSuccess(JSONObject jo) throws JSONException {
		
	}
	
	/**
	 * The method is called when the response is not successful.
	 * The result JSON data is send as the parameter.
	 * @param jo 
	 * @throws JSONException
	 */
	public void onJsonFallback(JSONObject jo) throws JSONException {
		
	}
	
	/**
	 * Called when handling the JSON response throws.
	 */
	public void onJsonError() {
		
	}

	/**
	 * Subclasses override this method to read the response body themselves.
	 */
	public String readBody(HttpURLConnection conn, InputStream is) {
		return null;
	}

	@Override
	protected String getCacheKey() {
		String method = protocol;
		if (path != null) {
			method = path;
		}
		String content = encodeParams();
		content = stripIgnoredParams(content);
		return (!TextUtils.isEmpty(method) && !TextUtils.isEmpty(content)) 
				? String.format("%s_%s", method, content) : null;
	}
	
	/**
	 * 去掉cert和aid参数，用于生成缓存key
	 * @param content
	 * @return
	 */
	private String stripIgnoredParams(String content) {
		if (!TextUtils.isEmpty(content)) {
			String[] params = content.split("&");
			if (params != null) {
				StringBuffer sb = new StringBuffer();
				for (String param : params) {
					if (param.startsWith("cert=") || param.startsWith("aid=")) {
						continue;
					} else {
						sb.append(param);
						sb.append("&");
					}
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				return sb.toString();
			}
		}
		return null;
	}

}
