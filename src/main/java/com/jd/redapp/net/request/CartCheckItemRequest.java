/*
 * Sets the checked state of selected cart entries, given as a string of SKUs and a string of
 * suits, and returns the updated CartEntity. setArgs fills both fields, and prepareParams sends
 * the shared login, device, location and network block followed by each of skus and suits only
 * when it is non-empty. Both fields must be set before prepareParams runs.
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

public class CartCheckItemRequest extends BaseRequest<CartEntity> {

    public Context context;
    public String skus;
    public String suits;

    public CartCheckItemRequest(Context context, ResponseListener<CartEntity> response, ErrorListener<Exception> errorListener) {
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
        // userPin is added only when AppSession reports a login; otherwise the uuid fields are the
        // only user identifiers sent.
        if (AppSession.getInstance().isLogin()) {
            addParam("userPin", AppSession.getInstance().userInfo.pin);
        }
        addParam("osVersion", TelephoneUtils.getSystemVersion());
        addParam("openudid", TelephoneUtils.getCartDeviceId(context));
        addParam("dbrand", Build.BRAND);
        addParam("partner", "baidu");
        addParam("clientVersion", ManifestUtil.getVersionName(context));
        addParam("uuid", TelephoneUtils.getCartUUid(context));
        // The context is cast to Activity for the screen size, so constructing this request with a
        // non-Activity context fails here with ClassCastException.
        addParam("screen", TelephoneUtils.getDisplayMetrix((Activity) context));
        addParam("cartuuid", TelephoneUtils.getCartUUid(context));
        addParam("dmodel", Build.MODEL.replace(" ", "-"));
        addParam("area", SharePreferenceUtil.getInstance().getProvince() + "_" +
                SharePreferenceUtil.getInstance().getCity() + "_" +
                SharePreferenceUtil.getInstance().getCountry() + "_" + "0");
        addParam("platformName", "shangou-android");
        addParam("networkType", NetUtils.getNetType(context).networkTypeName);
        addParam("client", "shangou-android");
        // A null or empty skus or suits string leaves that parameter out entirely, so a caller can
        // target only SKUs, only suits, or both; if both are empty neither is sent.
        if (!TextUtils.isEmpty(skus)) {
            addParam("skus", skus);
        }
        if (!TextUtils.isEmpty(suits)) {
            addParam("suits", suits);
        }
    }

    @Override
    void initUrl() {
        url = "https://api.acme.example/appv2/api/cartCheckItem.html";
    }

    /**
     * Both args[0] and args[1] are read, each as a String that may be null; fewer than two
     * elements throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void setArgs(Object... args) {
        super.setArgs(args);
        skus = (String) args[0];
        suits = (String) args[1];
    }

}
