/*
 * Adds one or more SKUs, passed as a single string, to the cart and returns the updated
 * CartEntity. The caller sets skus through setArgs, and prepareParams then sends it after a fixed
 * block of login, device, location and network fields, most of them read through the stored
 * context. Latitude and longitude always go out as zero, and the partner and client names are
 * constants.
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

public class CartAddSuitRequest extends BaseRequest<CartEntity> {

    public Context context;
    public String skus;

    public CartAddSuitRequest(Context context, ResponseListener<CartEntity> response, ErrorListener<Exception> errorListener) {
        super(response, errorListener);
        this.context = context;
    }

    @Override
    void prepareParams() {
        addParam("cookie",LoginUtils.getInstance().getA2());
        addParam("adid", "");
        addParam("remoteIp", NetUtils.getIPAddress());
        addParam("coordType", "2");
        addParam("longitude", "0");
        addParam("latitude", "0");
        // userPin is added only when AppSession reports a login, so a logged-out request carries
        // only the device and uuid identifiers.
        if (AppSession.getInstance().isLogin()) {
            addParam("userPin", AppSession.getInstance().userInfo.pin);
        }
        addParam("osVersion", TelephoneUtils.getSystemVersion());
        addParam("openudid", TelephoneUtils.getCartDeviceId(context));
        addParam("dbrand", Build.BRAND);
        addParam("partner", "baidu");
        addParam("clientVersion", ManifestUtil.getVersionName(context));
        addParam("uuid", TelephoneUtils.getCartUUid(context));
        // The context is cast to Activity for the screen value, so it must be an Activity instance
        // or a ClassCastException is thrown.
        addParam("screen", TelephoneUtils.getDisplayMetrix((Activity) context));
        addParam("cartuuid", TelephoneUtils.getCartUUid(context));
        addParam("dmodel", Build.MODEL.replace(" ", "-"));
        // Joins province, city and country from SharePreferenceUtil with underscores and a
        // trailing 0; for example 5, 12 and 300 give 5_12_300_0.
        addParam("area", SharePreferenceUtil.getInstance().getProvince() + "_" +
                SharePreferenceUtil.getInstance().getCity() + "_" +
                SharePreferenceUtil.getInstance().getCountry() + "_" + "0");
        addParam("platformName", "shangou-android");
        addParam("networkType", NetUtils.getNetType(context).networkTypeName);
        addParam("client", "shangou-android");
        addParam("skus", skus);
    }

    @Override
    void initUrl() {
        url = "https://api.acme.example/appv2/api/cartAddSuit.html";
    }

    /**
     * args[0] is cast to String and becomes skus; it must be set before prepareParams runs or skus
     * is sent as null.
     */
    @Override
    public void setArgs(Object... args) {
        super.setArgs(args);
        skus = (String) args[0];
    }
}
