/*
 * Fetches the list of online app categories. It uses only the four base.* client fields, with no
 * user token and no arguments.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.entity.TypeResponse;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.TelephoneUtils;

/**
 * 线上应用分类列表
 */
public class OnlineAppTypeRequest extends BaseRequest<TypeResponse> {
    public Context context;

    public OnlineAppTypeRequest(Context context, ResponseListener<TypeResponse> responseListener,
            ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
        this.context = context;
    }

    @Override
    void prepareParams() {
        addParam("base.osPlant", "android");
        addParam("base.appVersion", ManifestUtil.getAppVersion(context));// 当前客户端版本号
        addParam("base.channelInfo", "shop");
        // Uses getUUID, not the getCartUUid that the favourites and address requests send under
        // the same key.
        addParam("base.uuid", TelephoneUtils.getUUID(context));// 手机的uuid
    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/getOnlineAppType.html";
    }
}
