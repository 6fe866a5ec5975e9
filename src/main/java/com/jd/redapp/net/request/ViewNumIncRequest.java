/*
 * Increments the view count of one item and returns a plain EntityBase. setArgs stores the item
 * id, and prepareParams sends it with base app version, channel and a device uuid from
 * TelephoneUtils.getUUID, which differs from the getCartUUid used by the cart requests.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.TelephoneUtils;

/**
 * 增加浏览数量接口
 */
public class ViewNumIncRequest extends BaseRequest<EntityBase> {

    public Context context;
    public long viewId;

    public ViewNumIncRequest(Context context, ResponseListener<EntityBase> response, ErrorListener<Exception> errorListener) {
        super(response, errorListener);
        this.context = context;
    }

    @Override
    void prepareParams() {
        addParam("base.osPlant", "android");
        addParam("base.appVersion", ManifestUtil.getAppVersion(context));
        addParam("base.channelInfo", "acme");
        addParam("base.uuid", TelephoneUtils.getUUID(context));
        addParam("id", viewId);
    }

    @Override
    void initUrl() {
        url = "http://api.acme.example/appv2/api/viewNumInc.html";
    }


    /**
     * args[0] must be a non-null Long; if setArgs is never called, viewId stays 0 and the id
     * parameter is sent as 0.
     */
    @Override
    public void setArgs(Object... args) {
        super.setArgs(args);
        viewId = (Long) args[0];
    }
}
