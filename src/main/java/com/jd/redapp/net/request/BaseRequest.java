/*
 * Base for the app's API calls: a subclass fixes its endpoint in initUrl and adds key/value pairs
 * in prepareParams, and createRequest turns them into a RequestBuilder. Each build clears the pair
 * list, runs prepareParams again, form-encodes the pairs as UTF-8, and adds a signKey computed
 * over the keyed copy held in headers. It then attaches the query to the base URL. The response
 * type comes from the subclass's generic argument.
 */
package com.jd.redapp.net.request;

import android.text.TextUtils;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestBuilder;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.RedAppSignKeyUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 封装接口
 * @param <T>
 */
public abstract class BaseRequest<T> {
	public int method = 0;
	String url;
	ResponseListener<T> listener;
	ErrorListener<Exception> errorListener;
	protected ArrayList<BasicNameValuePair> params;
	
	private String baseUrl;
	private Map<String, String> headers;
	
	public BaseRequest(ResponseListener<T> listener, ErrorListener<Exception> errorListener) {
		// initUrl runs inside this constructor, before any subclass field is assigned, so
		// overrides must only set url and must not read fields such as context; the value is then
		// kept as baseUrl.
		this.initUrl();
		baseUrl = url;
		this.listener = listener;
		this.errorListener = errorListener;
	}
	
	/**
	 * Reads T from the direct superclass declaration, e.g. EntityBase for CancelFavTopicRequest; a
	 * subclass whose own superclass is not parameterized makes this throw.
	 */
	private Type getResponseType() {
		Type t = getClass().getGenericSuperclass();
		if (!(t instanceof ParameterizedType)) {
			throw new IllegalArgumentException(
					"you must specified a type of response object");
		}
		return ((ParameterizedType) t).getActualTypeArguments()[0];
	}
	
	public RequestBuilder<T> createRequest(int method) {
		// buildUrl runs first so the builder gets the URL with a fresh query and signKey; for
		// method 1 the same keyed map, signKey included, is handed over as params.
		this.buildUrl();
		RequestBuilder<T> r = new RequestBuilder<T>(method, url, listener, errorListener, this.getResponseType());
		// 1 = POST
		if (method == 1 && headers != null) {
			r.setParams(headers);
		}
		return r;
	}
	
	public void setArgs(Object...args) {
		// Only restores the base URL; overrides call this first and then cast args by position, so
		// a wrong type or count throws ClassCastException or ArrayIndexOutOfBoundsException.
		url = baseUrl;
	}

	public void setParams(Object[] args) {
		setArgs(args);
	}
	
	/**
	 * 设置请求头
	 * @param map
	 */
	public void setHeaders(Map<String, String> map) {
		this.headers = map;
	}
	
	public void clearParams() {
		if (null != params) {
			params.clear();
		}
	}

	public String buildQuery() {
		clearParams();
		prepareParams();
		String result = null;
		try {
			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params, "UTF-8");
			result = readStream(formEntity.getContent());
		} catch (Exception e) {
			
		}
		if (headers != null) {
			// The sign covers every pair stored in headers and is also appended as the last query
			// pair, e.g. a=1&b=2 becomes a=1&b=2&signKey=<sign>.
			String signKey = RedAppSignKeyUtil.getRedAppSignKey(headers);
			headers.put("signKey", signKey);
			result += "&signKey=" + signKey;
		}
		return result;
	}

	public void addParam(String key, long param) {
		addParam(key, String.valueOf(param));
	}
	
	public void addParam(String key, int param) {
		addParam(key, String.valueOf(param));
	}

	public void addParam(String key, String param) {
		// Pairs with an empty key or a null value are dropped, but the int and long overloads
		// always send, so 0 goes out as "0". Each pair is also stored by key in headers, so a
		// repeated key keeps one entry there and two in the list.
		if (!TextUtils.isEmpty(key) && param != null) {
			if (params == null) {
				params = new ArrayList<BasicNameValuePair>();
			}
			params.add(new BasicNameValuePair(key, param));
			if (headers == null) {
				headers = new HashMap<String, String>();
			}
			headers.put(key, param);
		}
	}

	abstract void initUrl();
	abstract void prepareParams();

	private String readStream(InputStream is) throws IOException,
	NullPointerException 
	{
		if (is == null) {
			throw new NullPointerException();
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(is,
				"UTF-8"));
		StringBuffer sb = new StringBuffer();
		String line = reader.readLine();
		while (null != line) {
			sb.append(line);
			line = reader.readLine();
			if (null != line) {
				sb.append("\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Appends the query string to the base URL.
	 */
	private void buildUrl() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(baseUrl);
		String params = buildQuery();
		if (!TextUtils.isEmpty(params)) {
			// E.g. a base ending in doFavTopic.html with the query topicId=5 gives
			// doFavTopic.html?topicId=5; a base that already ends in "?" gets no second one, and
			// an empty query leaves the base URL as it is.
			if (buffer.toString().endsWith("?")) {
				buffer.append(params);
			} else {
				buffer.append("?").append(params);
			}
		}
		
		url = buffer.toString();
	}
}
