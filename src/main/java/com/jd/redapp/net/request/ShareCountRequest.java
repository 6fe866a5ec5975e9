/*
 * Reports a share for one id. setArgs stores the share id, and prepareParams sends it as id after
 * the four base.* client fields, which use getUUID.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.TelephoneUtils;

public class ShareCountRequest extends BaseRequest<EntityBase> {
    public Context context;
    public long shareId;

    public ShareCountRequest(Context context, ResponseListener<EntityBase> responseListener,
            ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
        this.context = context;
    }

    @Override
    void prepareParams() {
        addParam("base.osPlant", "android");
        addParam("base.appVersion", ManifestUtil.getAppVersion(context));// 当前客户端版本号
        addParam("base.channelInfo", "shop");
        addParam("base.uuid", TelephoneUtils.getUUID(context));// 手机的uuid
        // The field is called shareId, but the key sent is id.
        addParam("id", shareId);

    }

    @Override
    public void setArgs(Object... values) {
        super.setArgs(values);
        // values[0] must be a Long.
        shareId = (Long) values[0];
    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/shareNumInc.html";
    }
}
