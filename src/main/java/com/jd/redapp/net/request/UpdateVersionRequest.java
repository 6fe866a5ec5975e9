/*
 * Asks the server for update information, sending the app version from the given context and a
 * device type. It takes no arguments and adds no user or device identifiers.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.entity.VersionEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.ManifestUtil;

public class UpdateVersionRequest extends BaseRequest<VersionEntity> {
    public Context context;

    public UpdateVersionRequest(Context context, ResponseListener<VersionEntity> responseListener,
            ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
        this.context = context;
    }

    @Override
    void prepareParams() {
        addParam("clientVersion", ManifestUtil.getAppVersion(context));
        // Sent as the String "1", while BroadcastRequest sends the same key as an int.
        addParam("deviceType", "1");
    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/app/api/fetchUpdateVersionInfo.html";
    }
}
