/*
 * Builds the request for brand names under one type id. setArgs stores a uuid and a type id,
 * prepareParams sends both alongside fixed base.* client fields and the app version read from the
 * context, and initUrl sets the endpoint.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.BrandAdEntity;
import com.jd.redapp.util.ManifestUtil;

public class BrandNameByTypeIdRequest extends BaseRequest<BrandAdEntity> {
	public BrandNameByTypeIdRequest(Context context,
			ResponseListener<BrandAdEntity> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
		this.context = context;
	}

	@Override
	void prepareParams() {

		addParam("base.osPlant", "android");
		addParam("base.appVersion", ManifestUtil.getAppVersion(context));
		addParam("base.channelInfo", "jd");
		addParam("base.uuid", uuid);
		addParam("typeId", typeId);
	}

	public Context context;
	public String uuid;
	public long typeId;

	/**
	 * params[0] must be a String and params[1] a boxed Long: an Integer throws ClassCastException,
	 * and null throws NullPointerException when unboxed into typeId. Call this before
	 * prepareParams, or base.uuid is sent as null and typeId as 0.
	 */
	@Override
	public void setArgs(Object... params) {
		super.setArgs(params);
		this.uuid = (String) params[0];
		this.typeId = (Long) params[1];
	}

	@Override
	void initUrl() {
		url = "http://app.shop.example/appv2/api/getBrandnameByTypeId.html";
	}

}
