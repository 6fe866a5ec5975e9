/*
 * Requests a token, returned in a ShareUrlEntity, that is used when jumping from an H5 page. It
 * takes no arguments: prepareParams builds everything from the LoginUtils key, the optional user
 * pin and device, location and network fields read through the stored context. Unlike the cart
 * requests, no remoteIp or coordinates are added.
 */
package com.jd.redapp.net.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.jd.redapp.AppSession;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.ShareUrlEntity;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;

/**
 * 获取h5跳jd的token
 */
public class GenToken2Request extends BaseRequest<ShareUrlEntity> {

    public Context context;

    public GenToken2Request(Context context, ResponseListener<ShareUrlEntity> response, ErrorListener<Exception> errorListener) {
        super(response, errorListener);
        this.context = context;
    }

    @Override
    void prepareParams() {
        addParam("cookie",LoginUtils.getInstance().getA2());
        addParam("adid", "");
        // userPin is sent only when AppSession reports a login, so a logged-out token request
        // identifies the device through the uuid fields alone.
        if (AppSession.getInstance().isLogin()) {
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
        addParam("dmodel", Build.MODEL.replace(" ", "-"));
        // Area joins province, city and country with underscores and a trailing 0, e.g.
        // 5_12_300_0.
        addParam("area", SharePreferenceUtil.getInstance().getProvince() + "_" +
                SharePreferenceUtil.getInstance().getCity() + "_" +
                SharePreferenceUtil.getInstance().getCountry() + "_" + "0");
        addParam("platformName", "shangou-android");
        addParam("networkType", NetUtils.getNetType(context).networkTypeName);
        addParam("client", "shangou-android");
        // The same getA2 value already sent as cookie is sent again under the wsKey name.
        addParam("wsKey",LoginUtils.getInstance().getA2());
    }

    @Override
    void initUrl() {
        url = "https://api.acme.example/appv2/api/gentoken2jdm.html";
    }

}
