/*
 * Fetches the current user's profile as a UserInfoEntity. It takes no arguments; prepareParams
 * sends the LoginUtils key under wsKey rather than cookie, followed by the same device,
 * coordinate, location and network block that the cart requests send. Everything is read through
 * the stored context and the shared session and preference singletons.
 */
package com.jd.redapp.net.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.jd.redapp.AppSession;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.UserInfoEntity;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;

public class UserInfoRequest extends BaseRequest<UserInfoEntity> {
    public Context context;

    public UserInfoRequest(Context context, ResponseListener<UserInfoEntity> response, ErrorListener<Exception> errorListener) {
        super(response, errorListener);
        this.context = context;
    }


    @Override
    void prepareParams() {
        addParam("wsKey", LoginUtils.getInstance().getA2());
        addParam("adid", "");
        addParam("remoteIp", NetUtils.getIPAddress());
        addParam("coordType", "2");
        addParam("longitude", "0");
        addParam("latitude", "0");
        // The pin is added whenever AppSession holds a userInfo object; the null check keeps the
        // pin read from throwing NullPointerException.
        if (AppSession.getInstance().userInfo != null) {
            addParam("userPin", AppSession.getInstance().userInfo.pin);
        }
        addParam("osVersion", TelephoneUtils.getSystemVersion());
        addParam("openudid", TelephoneUtils.getCartDeviceId(context));
        addParam("dbrand", Build.BRAND);
        addParam("partner", "baidu");
        addParam("clientVersion", ManifestUtil.getVersionName(context));
        addParam("uuid", TelephoneUtils.getCartUUid(context));
        // The context is cast to Activity for the screen size, so it must be an Activity instance
        // or ClassCastException is thrown.
        addParam("screen", TelephoneUtils.getDisplayMetrix((Activity) context));
        addParam("cartuuid", TelephoneUtils.getCartUUid(context));
        // Spaces in the device model become hyphens, so Model A 1 is sent as Model-A-1.
        addParam("dmodel", Build.MODEL.replace(" ", "-"));
        // Area is province, city and country joined by underscores with a trailing 0, such as
        // 5_12_300_0.
        addParam("area", SharePreferenceUtil.getInstance().getProvince() + "_" +
                SharePreferenceUtil.getInstance().getCity() + "_" +
                SharePreferenceUtil.getInstance().getCountry() + "_" + "0");
        addParam("platformName", "shangou-android");
        addParam("networkType", NetUtils.getNetType(context).networkTypeName);
        addParam("client", "shangou-android");
    }


    @Override
    void initUrl() {
        url = "https://api.acme.example/appv2/api/fetchUserInfo.html";
    }
}
