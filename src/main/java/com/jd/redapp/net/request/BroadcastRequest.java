/*
 * Fetches broadcast messages and identifies the client only by a fixed device type of 1 and the
 * app version read from the given context. It takes no arguments, so it does not override setArgs.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.entity.MessageResponse;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.ManifestUtil;

public class BroadcastRequest extends BaseRequest<MessageResponse> {
	public Context context;

	public BroadcastRequest(Context context,
			ResponseListener<MessageResponse> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
		this.context = context;
	}

	@Override
	void prepareParams() {
		// Sent as an int here, whereas UpdateVersionRequest sends its deviceType as the String
		// "1".
		addParam("deviceType", 1);
		addParam("clientVersion", ManifestUtil.getAppVersion(context));// 当前客户端版本号

	}

	@Override
	void initUrl() {
		url = "http://app.shop.example/appv2/api/fetchBroadcast.html";
	}

}
