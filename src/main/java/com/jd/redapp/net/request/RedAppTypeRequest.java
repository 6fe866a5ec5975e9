/*
 * Requests the brand type list. setArgs stores a caller-supplied uuid, prepareParams sends it with
 * fixed base.* fields and the app version read from the context, and initUrl sets the plain HTTP
 * endpoint.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.TypeListEntity;
import com.jd.redapp.util.ManifestUtil;

/**
 * 品牌分类request
 * 
 */
public class RedAppTypeRequest extends BaseRequest<TypeListEntity> {

	public RedAppTypeRequest(Context context,
			ResponseListener<TypeListEntity> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
		this.context = context;
	}

	@Override
	void prepareParams() {

		addParam("base.osPlant", "android");
		addParam("base.appVersion", ManifestUtil.getAppVersion(context));
		addParam("base.channelInfo", "jd");
		// The uuid comes from setArgs, so it is null unless setArgs ran before this method.
		addParam("base.uuid", uuid);

	}

	public Context context;
	public String uuid;

	/**
	 * Only params[0] is read, and it must be a String uuid; any further arguments are ignored
	 * here.
	 */
	@Override
	public void setArgs(Object... params) {
		super.setArgs(params);
		this.uuid = (String) params[0];
	}

	@Override
	void initUrl() {
		url = "http://app.shop.example/appv2/api/getRedAppType.html";
	}

}
