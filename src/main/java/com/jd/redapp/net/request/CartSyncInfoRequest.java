/*
 * Builds the cart sync request. prepareParams reads the login cookie, device and version details,
 * network type and saved region from utility singletons each time it runs, and initUrl sets the
 * HTTPS endpoint. There is no setArgs override, so every value comes from the context and shared
 * app state.
 */
package com.jd.redapp.net.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.jd.redapp.AppSession;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;

public class CartSyncInfoRequest extends BaseRequest<CartEntity> {
	public Context context;
	
	
	public CartSyncInfoRequest(Context context,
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
		// userPin is added only when the session holds user info, so a logged-out sync omits it
		// instead of dereferencing a null userInfo.
		if (AppSession.getInstance().userInfo != null){
			addParam("userPin", AppSession.getInstance().userInfo.pin);
		}

		addParam("osVersion", TelephoneUtils.getSystemVersion());
		addParam("openudid", TelephoneUtils.getCartDeviceId(context));
		addParam("dbrand", Build.BRAND);
		addParam("partner", "baidu");
		addParam("clientVersion", ManifestUtil.getVersionName(context));
		addParam("uuid", TelephoneUtils.getCartUUid(context));
		// The stored context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		addParam("screen", TelephoneUtils.getDisplayMetrix((Activity)context));
		addParam("cartuuid", TelephoneUtils.getCartUUid(context));
		// Spaces in the device model become hyphens, e.g. "Model X 2" is sent as "Model-X-2".
		addParam("dmodel", Build.MODEL.replace(" ", "-"));

		// Joins province, city and country with underscores and appends "_0": stored values 1, 2
		// and 3 give "1_2_3_0".
		addParam("area", SharePreferenceUtil.getInstance().getProvince() + "_"
				+ SharePreferenceUtil.getInstance().getCity() + "_" + SharePreferenceUtil.getInstance().getCountry() + "_0");
		addParam("platformName", "shangou-android");
		addParam("networkType", NetUtils.getNetType(context).networkTypeName);
		addParam("client", "shangou-android");
	}

	@Override
	void initUrl() {
		url = "https://app.shop.example/appv2/api/cartSyncInfo.html";
	}

}
