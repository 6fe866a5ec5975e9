package com.jd.redapp.net;

/**
 * 请求失败的回调, called on the main thread with what went wrong.
 */
public interface ErrorListener<E> {
	void onErrorResponse(E error);
}
