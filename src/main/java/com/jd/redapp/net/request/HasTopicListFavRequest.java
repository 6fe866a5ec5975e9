/*
 * Checks favorite and follow status for several topics in one call. setArgs stores the topic id
 * string, and prepareParams adds fixed base.* fields, the app version and a device uuid read
 * through the context. It adds the login token only when the session is logged in. initUrl sets
 * the HTTPS endpoint.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.AppSession;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.TopicListEntity;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.TelephoneUtils;

/**
 * 
 * @description 是否收藏、是否关注,请求多个id
 */
public class HasTopicListFavRequest extends BaseRequest<TopicListEntity> {

	public HasTopicListFavRequest(Context context,
			ResponseListener<TopicListEntity> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
		this.context = context;
	}

	@Override
	void prepareParams() {
		addParam("base.osPlant", "android");
		addParam("base.appVersion", ManifestUtil.getAppVersion(context));
		addParam("base.channelInfo", "jd");
		// Unlike the brand requests, the uuid here is derived from the context through
		// TelephoneUtils rather than passed in by the caller.
		addParam("base.uuid", TelephoneUtils.getUUID(context));
		// wsKey is sent only for a logged-in session, so anonymous checks still go out, just
		// without a token.
		if (AppSession.getInstance().isLogin()) {
			addParam("wsKey", LoginUtils.getInstance().getA2());
		}
		addParam("topicIds", topicIds);
	}

	public Context context;
	public String topicIds;

	@Override
	void initUrl() {
		url = "https://app.shop.example/appv2/api/hasTopicListFav.html";
	}

	/**
	 * params[0] must be a String and is sent as topicIds exactly as given; this method does no
	 * splitting or joining.
	 */
	@Override
	public void setArgs(Object... params) {
		super.setArgs(params);
		this.topicIds = (String) params[0];
	}

}
