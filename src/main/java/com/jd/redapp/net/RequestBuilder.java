package com.jd.redapp.net;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * One request ready to send: method (0 GET, 1 POST), full url, form params for a POST, the type
 * the answer is parsed into, and its listeners. RequestManager sends it.
 */
public class RequestBuilder<T> {
	final int method;
	final String url;
	final ResponseListener<T> listener;
	final ErrorListener<Exception> errorListener;
	final Type responseType;
	Map<String, String> params;
	String tag;
	volatile boolean cancelled;

	public RequestBuilder(int method, String url, ResponseListener<T> listener,
			ErrorListener<Exception> errorListener, Type responseType) {
		this.method = method;
		this.url = url;
		this.listener = listener;
		this.errorListener = errorListener;
		this.responseType = responseType;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
