/*
 * Builds the call that removes a topic from favorites, parsed as EntityBase. setArgs takes the
 * topic id as a Long at index 0. prepareParams sends the device and app fields, then the login key
 * only when the session is logged in, then topicId.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.AppSession;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.TelephoneUtils;

/**
 * 取消收藏专场的请求
 */
public class CancelFavTopicRequest extends BaseRequest<EntityBase> {
	public Context context;
	
	public long topicId;
	
	public CancelFavTopicRequest(Context context,
			ResponseListener<EntityBase> listener,
			ErrorListener<Exception> errorListener) {
		super(listener, errorListener);
		this.context = context;
	}

	@Override
	void prepareParams() {
		addParam("base.osPlant", "android");
		addParam("base.appVersion", ManifestUtil.getAppVersion(context));
		addParam("base.channelInfo", "mall");
		addParam("base.uuid", TelephoneUtils.getUUID(context));
		if (AppSession.getInstance().isLogin()) {
			addParam("wsKey", LoginUtils.getInstance().getA2());
		}
		addParam("topicId", topicId);
	}

	@Override
	void initUrl() {
		url = "http://api.shop.example/appv2/api/doCancelFavTopic.html";
	}
	
	@Override
	public void setArgs(Object... args) {
		super.setArgs(args);
		// Unboxing cast: passing an Integer or null here throws.
		topicId = (Long) args[0];
	}
}
