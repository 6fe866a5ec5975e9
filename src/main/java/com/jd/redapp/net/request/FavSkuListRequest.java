/*
 * Fetches the user's favorite products, parsed as SkuListResponse; it takes no arguments and sends
 * only the common device and app fields plus wsKey.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.entity.SkuListResponse;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.TelephoneUtils;

/**
 * 获取收藏商品请求
 */
public class FavSkuListRequest extends BaseRequest<SkuListResponse> {
	public Context context;
	
	public FavSkuListRequest(Context context,
			ResponseListener<SkuListResponse> listener,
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
		// Sent without a login check; addParam leaves it out only when getA2 returns null.
		addParam("wsKey", LoginUtils.getInstance().getA2());
	}

	@Override
	void initUrl() {
		url = "http://api.shop.example/appv2/api/myFavSkuInfo.html";
	}
}
