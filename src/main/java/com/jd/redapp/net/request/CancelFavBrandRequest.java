/*
 * Removes the user's follow on a brand within an activity. setArgs stores the brand id and
 * activity id, and prepareParams sends them with the shared base.* client fields and the wsKey
 * login token.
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
 * 取消品牌关注
 *
 */
public class CancelFavBrandRequest extends BaseRequest<EntityBase> {

	public String brandId;

    public long actId;

	public CancelFavBrandRequest(Context context,
			ResponseListener<EntityBase> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
		this.context=context;
	}
	
	/**
	 * Declared after the constructor but assigned there; prepareParams reads it for the version
	 * and uuid lookups.
	 */
	public Context context;

	@Override
	void prepareParams() {
		addParam("base.osPlant","android");
		addParam("base.appVersion", ManifestUtil.getAppVersion(context));// 当前客户端版本号
		addParam("base.channelInfo","shop");
		addParam("base.uuid",TelephoneUtils.getCartUUid(context));//手机的uuid

		// The getA2 value goes out as wsKey in this family of requests, and as cookie in
		// CartModifyRequest and GenTokenRequest.
		addParam("wsKey", LoginUtils.getInstance().getA2());
		addParam("brandId", brandId);
		addParam("actId",actId);
	}

	@Override
	void initUrl() {
		url ="http://app.shop.example/appv2/api/doCancelFavBrand.html";
	}
	@Override
	public void setArgs(Object... values) {
	    super.setArgs(values);
	    // values[0] is the brand id String and values[1] the activity id as a Long; an Integer in
	    // the second slot throws ClassCastException.
	    brandId = (String) values[0];
        actId = (Long) values[1];
	}
}
