/*
 * Sends user feedback, parsed as EntityBase. setArgs takes the content and one extra String at
 * indexes 0 and 1. prepareParams sends both, then the user pin when user info is present, the
 * version name and a fixed platform value; null values are left out.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.AppSession;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.TelephoneUtils;

/**
 * 意见反馈请求
 */
public class FeedbackRequest extends BaseRequest<EntityBase> {
	public Context context;
	
	public String content;
	public String other;
	
	public FeedbackRequest(Context context,
			ResponseListener<EntityBase> listener,
			ErrorListener<Exception> errorListener) {
		super(listener, errorListener);
		this.context = context;
	}

	@Override
	void prepareParams() {
		addParam("content", content);
		addParam("other", other);
		// Without user info no userPin pair is sent.
		if (AppSession.getInstance().userInfo != null) {
			addParam("userPin", AppSession.getInstance().userInfo.pin);
		}
		addParam("clientVersion", TelephoneUtils.getVersionName(context));
		addParam("platform", "android");
	}

	@Override
	void initUrl() {
		url = "http://api.shop.example/appv2/api/userFeedback.html";
	}
	
	@Override
	public void setArgs(Object... args) {
		super.setArgs(args);
		content = (String) args[0];
		other = (String) args[1];
	}
}
