/*
 * Adds a brand to favorites. setArgs expects a String brand id at index 0 and a Long activity id
 * at index 1. prepareParams sends the common fields, wsKey, brandId (left out when null) and
 * actId, which is always sent, as 0 when unset.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.TelephoneUtils;

/**
 * 收藏品牌请求
 */
public class FavBrandRequest extends BaseRequest<EntityBase> {
	public Context context;
	public long actId;
	public String brandId;
	
	public FavBrandRequest(Context context,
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
		addParam("base.uuid", TelephoneUtils.getCartUUid(context));
		addParam("wsKey", LoginUtils.getInstance().getA2());
		addParam("brandId", brandId);
		addParam("actId", actId);
	}

	@Override
	void initUrl() {
		url = "http://api.shop.example/appv2/api/doFavBrand.html";
	}
	
	@Override
	public void setArgs(Object... args) {
		super.setArgs(args);
		brandId = (String) args[0];
		// The cast unboxes, so the second argument must be a non-null Long.
		actId = (Long) args[1];
	}
}
