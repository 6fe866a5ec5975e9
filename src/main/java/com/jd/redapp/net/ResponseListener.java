package com.jd.redapp.net;

/**
 * 请求成功的回调, called on the main thread with the parsed answer.
 */
public interface ResponseListener<T> {
	void onResponse(T response);
}
