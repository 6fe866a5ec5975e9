/*
 * Fetches a page of upcoming topics as TopicListResponse. setArgs takes the page as an Integer at
 * index 0; prepareParams sends the common fields with getUUID and the page, with no wsKey, so it
 * does not depend on login.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.entity.TopicListResponse;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.TelephoneUtils;

/**
 * 获取预先专场列表请求
 */
public class PreAppTopicListRequest extends BaseRequest<TopicListResponse> {
	public Context context;
	
	public int page;
	
	public PreAppTopicListRequest(Context context,
			ResponseListener<TopicListResponse> listener,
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
		addParam("page", page);
	}

	@Override
	void initUrl() {
		url = "http://api.shop.example/appv2/api/getPreAppTopicList.html";
	}
	
	@Override
	public void setArgs(Object... args) {
		super.setArgs(args);
		// Unboxing cast: a Long or null argument throws.
		page = (Integer) args[0];
	}
}
