/*
 * Adds a product to favorites. setArgs takes three Strings in the order id, image, name.
 * prepareParams sends them as skuId, skuName, skuImg after the common fields and wsKey, and leaves
 * out any that is null.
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
 * 收藏商品请求
 */
public class FavSkuRequest extends BaseRequest<EntityBase> {
	public Context context;
	public String skuId;
	public String skuImg;
	public String skuName;
	
	public FavSkuRequest(Context context,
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
		addParam("skuId", skuId);
		addParam("skuName", skuName);
		addParam("skuImg", skuImg);
	}

	@Override
	void initUrl() {
		url = "http://api.shop.example/appv2/api/doFavSku.html";
	}
	
	@Override
	public void setArgs(Object... args) {
		super.setArgs(args);
		// Argument order is id, image, name, which differs from the order of the sent pairs;
		// callers must follow this order.
		skuId = (String) args[0];
		skuImg = (String) args[1];
		skuName = (String) args[2];
	}
}
