/*
 * Requests a UrlEntity for the orders waiting for payment. prepareParams sends the LoginUtils key
 * as cookie, the pin of a logged-in user, the common device, location and network fields read
 * through the stored context, and the constants vt and action. No arguments are taken, so the
 * request is shaped entirely by the current session and preferences.
 */
package com.jd.redapp.net.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.jd.redapp.AppSession;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.UrlEntity;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;

public class GenTokenWaitPayRequest extends BaseRequest<UrlEntity> {

    public Context context;

    public GenTokenWaitPayRequest(Context context, ResponseListener<UrlEntity> response, ErrorListener<Exception> errorListener) {
        super(response, errorListener);
        this.context = context;
    }

    @Override
    void prepareParams() {
        addParam("cookie",LoginUtils.getInstance().getA2());
        addParam("adid", "");
        // userPin is sent only while AppSession reports a login.
        if (AppSession.getInstance().isLogin()) {
            addParam("userPin", AppSession.getInstance().userInfo.pin);
        }
        addParam("osVersion", TelephoneUtils.getSystemVersion());
        addParam("openudid", TelephoneUtils.getCartDeviceId(context));
        addParam("dbrand", Build.BRAND);
        addParam("partner", "baidu");
        addParam("clientVersion", ManifestUtil.getVersionName(context));
        addParam("uuid", TelephoneUtils.getCartUUid(context));
        // The context must be an Activity because it is cast for the screen value; another Context
        // type throws ClassCastException.
        addParam("screen", TelephoneUtils.getDisplayMetrix((Activity) context));
        addParam("cartuuid", TelephoneUtils.getCartUUid(context));
        addParam("dmodel", Build.MODEL.replace(" ", "-"));
        // Area is built as province_city_country_0, so 5, 12 and 300 from SharePreferenceUtil
        // become 5_12_300_0.
        addParam("area", SharePreferenceUtil.getInstance().getProvince() + "_" +
                SharePreferenceUtil.getInstance().getCity() + "_" +
                SharePreferenceUtil.getInstance().getCountry() + "_" + "0");
        addParam("platformName", "shangou-android");
        addParam("networkType", NetUtils.getNetType(context).networkTypeName);
        addParam("client", "shangou-android");
        // vt and action are constant, the same values sent for the all-orders and wait-receipt
        // tokens; only the url distinguishes this request.
        addParam("vt", 1);
        addParam("action", "order2");
    }

    @Override
    void initUrl() {
        url = "https://api.acme.example/appv2/api/genTokenwaitPay.html";
    }

}
