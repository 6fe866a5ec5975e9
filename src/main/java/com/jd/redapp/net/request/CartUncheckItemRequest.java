/*
 * Builds the request that unchecks selected cart items. prepareParams adds the shared cart fields
 * (cookie, device, version, region, network) and then the item lists stored by setArgs, adding
 * each list only when it is non-empty. initUrl sets the HTTPS endpoint. setArgs must run before
 * prepareParams so that skus and suits are set.
 */
package com.jd.redapp.net.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jd.redapp.AppSession;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;

/**
 * 购物车取消勾选商品
 * 
 */
public class CartUncheckItemRequest extends BaseRequest<CartEntity> {

	public Context context;

	public CartUncheckItemRequest(Context context,
			ResponseListener<CartEntity> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
		this.context = context;
	}

	@Override
	void prepareParams() {
		addParam("cookie", LoginUtils.getInstance().getA2());
		addParam("adid", "");
		addParam("remoteIp", NetUtils.getIPAddress());
		addParam("coordType", "2");
		addParam("longitude", "0");
		addParam("latitude", "0");
		// The pin is sent only while the session reports a login.
		if (AppSession.getInstance().isLogin()){
			addParam("userPin", AppSession.getInstance().userInfo.pin);
		}

		addParam("osVersion", TelephoneUtils.getSystemVersion());
		addParam("openudid", TelephoneUtils.getCartDeviceId(context));
		addParam("dbrand", Build.BRAND);
		addParam("partner", "baidu");
		addParam("clientVersion", ManifestUtil.getVersionName(context));
		addParam("uuid", TelephoneUtils.getCartUUid(context));
		// The context must be an Activity, or this cast throws ClassCastException.
		addParam("screen", TelephoneUtils.getDisplayMetrix((Activity)context));
		addParam("cartuuid", TelephoneUtils.getCartUUid(context));
		addParam("dmodel", Build.MODEL.replace(" ", "-"));

		// The four parts are joined with underscores: province 1, city 2 and country 3 give
		// "1_2_3_0".
		addParam("area", SharePreferenceUtil.getInstance().getProvince() + "_"
				+ SharePreferenceUtil.getInstance().getCity() + "_" + SharePreferenceUtil.getInstance().getCountry() + "_0");
		addParam("platformName", "shangou-android");
		addParam("networkType", NetUtils.getNetType(context).networkTypeName);
		addParam("client", "shangou-android");

		// TextUtils.isEmpty is true for both null and "", so an absent list leaves its key out
		// entirely instead of sending an empty value.
		if (!TextUtils.isEmpty(skus)) {
			addParam("skus", skus);
		}
		if (!TextUtils.isEmpty(suits)) {
			addParam("suits", suits);
		}
	}

	@Override
	void initUrl() {
		url = "https://app.shop.example/appv2/api/cartUncheckItem.html";
	}
	
    public String skus;
    public String suits;
	/**
	 * params[0] becomes skus and params[1] becomes suits. Both must be Strings or null, and at
	 * least two arguments are needed, or indexing throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void setArgs(Object... params) {
		super.setArgs(params);
		this.skus = (String) params[0];
		this.suits = (String) params[1]; 
	}
}
