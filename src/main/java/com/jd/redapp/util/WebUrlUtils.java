/*
 * Builds order-list page URLs: makeUrl appends platform, app version, channel, device id and login
 * key parameters to a base address, and each getter then adds a typeId and page=1.
 */
package com.jd.redapp.util;

import android.content.Context;

public class WebUrlUtils {

    public static String makeUrl(Context context, String url) {
        // url must have no query string of its own, since "?" is always appended. The three
        // getters differ only in the typeId they add after these parameters.
        String newUrl = url;
        newUrl += "?base.osPlant=android";
        newUrl += "&base.appVersion=" + ManifestUtil.getAppVersion(context);
        newUrl += "&base.channelInfo=jd";
        newUrl += "&base.uuid=" + TelephoneUtils.getCartUUid(context);
        newUrl += "&wsKey=" + LoginUtils.getInstance().getA2();
        return newUrl;
    }

    public static String getOrderPaying(Context context) {
        String ajaxUrl = "https://orders.example/appOrder/getMyOrder.html";
        return makeUrl(context, ajaxUrl) + "&typeId=1&page=1";
    }

    public static String getAllOrder(Context context) {
        String ajaxUrl = "https://orders.example/appOrder/getMyOrder.html";
        return makeUrl(context, ajaxUrl) + "&typeId=4096&page=1";
    }

    public static String getOrderReceiveing(Context context) {
        String ajaxUrl = "https://orders.example/appOrder/getMyOrder.html";
        return makeUrl(context, ajaxUrl) + "&typeId=128&page=1";
    }


}
