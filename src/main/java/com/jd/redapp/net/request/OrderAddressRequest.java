/*
 * Fetches the address used by the user's latest order. The request carries only the four base.*
 * client fields and the wsKey token, so it needs no setArgs.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.entity.AddressEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.TelephoneUtils;

/**获取历史订单的地址 **/
public class OrderAddressRequest extends BaseRequest<AddressEntity> {
    public Context context;

    public OrderAddressRequest(Context context, ResponseListener<AddressEntity> responseListener,
            ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
        this.context = context;
    }

    @Override
    void prepareParams() {
        addParam("base.osPlant", "android");
        addParam("base.appVersion", ManifestUtil.getAppVersion(context));// 当前客户端版本号
        addParam("base.channelInfo", "shop");
        // Uses the cart uuid, matching the favourites requests rather than OnlineAppTypeRequest.
        addParam("base.uuid", TelephoneUtils.getCartUUid(context));// 手机的uuid
        // Read when the parameters are built, not when the request is constructed.
        addParam("wsKey", LoginUtils.getInstance().getA2());// 登陆用户的token
    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/getLatestOrderAddress.html";

    }

}
