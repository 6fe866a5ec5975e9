/*
 * Requests the payment page address for one order and keeps the raw reply text as resultObj
 * without parsing it. parse reads the stored cookie, builds a query string from the order id,
 * cookie and device details, and posts it with null form parameters, so every value travels in the
 * URL.
 */
package com.jd.redapp.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.utils.Utils;

public class PayPageTokenRequest extends Request {

    private String orderId;

    public PayPageTokenRequest(Context context) {
        super(context);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public Request parse() {
        String url = "http://m.red.jd.com/app/api/fetchPaymentUrl.html";
        SharedPreferences preferenceSettings = context.getSharedPreferences(
                "redapp_configure", 0);
        String cookie = preferenceSettings.getString("key_cookie", "");
        StringBuffer sb = new StringBuffer(url);
        sb.append("?orderId=" + orderId);
        sb.append("&cookie=");
        // Uri.encode escapes the cookie's reserved characters; all other values are appended as
        // they are.
        sb.append(Uri.encode(cookie));
        sb.append("&partner=baidu");
        sb.append("&openudid=").append(Utils.getDeviceId(context));
        // Spaces in the model name become hyphens, so "A B" is sent as "A-B".
        sb.append("&dmodel=" + Build.MODEL.replace(" ", "-"));
        sb.append("&networkType=")
                .append(NetUtils.getNetType(context).networkTypeName);
        sb.append("&dbrand=").append(Build.BRAND);
        sb.append("&client=").append("shangou-android");
        sb.append("&clientVersion=").append(
                ManifestUtils.getVersionName(context));
        sb.append("&osVersion=").append(TelephoneUtils.getSystemVersion());
        sb.append("&uuid=" + Utils.getCartUUid(context));
        sb.append("&area=1_72_2799_0");
        // The cast needs the constructor's Context to be an Activity, or ClassCastException is
        // thrown.
        sb.append("&screen=").append(
                Utils.getDisplayMetrix((Activity) context));
        sb.append("&platformName=").append("shangou-android");
        url = sb.toString();
        String result = HttpUtil.executePost(url, cookie, null, context);
        setResultCode(result);
        // resultObj holds the unparsed reply string, so callers must extract the payment address
        // from it themselves.
        resultObj = result;
        return this;
    }

}
