/*
 * Requests a token for moving on to order submission. It sends the same device, client and
 * location fields as CartModifyRequest plus vt and action, but no network address, coordinates or
 * item list. Logged-in users also send their pin. It takes no arguments, and setArgs only hands
 * the values to the base class.
 */
package com.jd.redapp.net.request;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.jd.redapp.AppSession;
import com.jd.redapp.entity.UrlEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;

/** 生成Token **/
public class GenTokenRequest extends BaseRequest<UrlEntity> {
    /**
     * Must be an Activity because of the cast in prepareParams.
     */
    private Context context;

    public GenTokenRequest(Context context, ResponseListener<UrlEntity> responseListener,
            ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
        this.context = context;
    }

    @Override
    void prepareParams() {
        // Sent whether or not a user is logged in.
        addParam("cookie", LoginUtils.getInstance().getA2());
        addParam("adid", "");
        if (AppSession.getInstance().isLogin()) {
            addParam("userPin", AppSession.getInstance().userInfo.pin);// 登录用户的pin
        }
        addParam("osVersion", TelephoneUtils.getSystemVersion());// 设备的版本号
        addParam("openudid", TelephoneUtils.getCartDeviceId(context));// 购物车的ID
        addParam("dbrand", Build.BRAND);// 品牌名称
        addParam("partner", "baidu");
        addParam("clientVersion", ManifestUtil.getVersionName(context));// 当前客户端版本号
        addParam("uuid", TelephoneUtils.getCartUUid(context));// 手机的uuid
        addParam("screen", TelephoneUtils.getDisplayMetrix((Activity) context));
        addParam("cartuuid", TelephoneUtils.getCartUUid(context));
        // Spaces become hyphens, so "Model X 1" is sent as "Model-X-1".
        addParam("dmodel", Build.MODEL.replace(" ", "-"));// 机器型号
        addParam("area", SharePreferenceUtil.getInstance().getProvince() + "_"
                + SharePreferenceUtil.getInstance().getCity() + "_"
                + SharePreferenceUtil.getInstance().getCountry()+ "_" + "0");// 地址
        addParam("platformName", "shangou-android");
        addParam("networkType", NetUtils.getNetType(context).networkTypeName);
        addParam("client", "shangou-android");
        // Together with action order2, vt is one of the two keys that set this request apart from
        // the cart requests.
        addParam("vt", 1);
        addParam("action", "order2");// 动作

    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/genToken.html";

    }

    @Override
    public void setArgs(final Object... values) {
        // This override adds nothing; the arguments are not read.
        super.setArgs(values);
    }
}
