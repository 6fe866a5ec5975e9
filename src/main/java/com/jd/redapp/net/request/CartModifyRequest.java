/*
 * Changes item or bundle quantities in the cart. setArgs stores a sku string and a suit string,
 * and prepareParams sends whichever of them is non-empty. They go alongside the same device,
 * client and location fields that AddSuitRequest sends. Unlike that request, it also adds the
 * login cookie and, only when AppSession reports a login, the user's pin.
 */
package com.jd.redapp.net.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jd.redapp.AppSession;
import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;

/** 商品修改 */
public class CartModifyRequest extends BaseRequest<CartEntity> {
    /**
     * Must be an Activity, since prepareParams casts it for the screen metrics.
     */
    public Context context;
    public String skuIds;
    public String suitIds;

    public CartModifyRequest(Context context, ResponseListener<CartEntity> responseListener,
            ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
        this.context = context;
    }

    @Override
    void prepareParams() {
        // Sent even when no user is logged in, so the cookie key is always present.
        addParam("cookie", LoginUtils.getInstance().getA2());
        addParam("adid", "");
        addParam("remoteIp", NetUtils.getIPAddress());// ip地址
        addParam("coordType", "2");
        addParam("longitude", "0");
        addParam("latitude", "0");
        // userPin is read from userInfo only after isLogin passes, so a logged-out user sends no
        // userPin key.
        if (AppSession.getInstance().isLogin()) {
            addParam("userPin", AppSession.getInstance().userInfo.pin);// 登录用户的pin
        }
        addParam("osVersion", TelephoneUtils.getSystemVersion());// 设备的版本号
        addParam("openudid", TelephoneUtils.getCartDeviceId(context));// 购物车的ID
        addParam("dbrand", Build.BRAND);// 品牌名称
        addParam("partner", "baidu");
        addParam("clientVersion", ManifestUtil.getVersionName(context));// 当前客户端版本号
        addParam("uuid", TelephoneUtils.getCartUUid(context));// 手机的uuid
        // Throws ClassCastException here if the context is not an Activity.
        addParam("screen", TelephoneUtils.getDisplayMetrix((Activity) context));
        addParam("cartuuid", TelephoneUtils.getCartUUid(context));
        addParam("dmodel", Build.MODEL.replace(" ", "-"));// 机器型号
        // Built as province_city_country_0, so 1, 2 and 3 give "1_2_3_0".
        addParam("area", SharePreferenceUtil.getInstance().getProvince() + "_"
                + SharePreferenceUtil.getInstance().getCity() + "_"
                + SharePreferenceUtil.getInstance().getCountry() +  "_" + "0");// 地址
        addParam("platformName", "shangou-android");
        addParam("networkType", NetUtils.getNetType(context).networkTypeName);
        addParam("client", "shangou-android");
        // A null or empty string drops its key, so a change that touches only bundles can pass
        // null for skuIds. If both strings are empty, neither skus nor suits is sent.
        if (!TextUtils.isEmpty(skuIds))
            addParam("skus", skuIds);
        if (!TextUtils.isEmpty(suitIds))
            addParam("suits", suitIds);
    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/cartModifyItemCount.html";

    }

    @Override
    public void setArgs(final Object... values) {
        super.setArgs(values);
        skuIds = (String) values[0];
        // Reads two slots: values[0] is the sku string and values[1] the suit string. Passing
        // fewer than two values throws ArrayIndexOutOfBoundsException.
        suitIds = (String) values[1];
    }
}
