// Stand-in for the QQ open SDK (com.tencent.tauth), written for this app. There is no QQ app here:
// the stand-in plays it. A sign-in answers at once with a new openid and access token; a share to
// QQ or Qzone is kept in `shares` and answered with success (ret 0).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Tencent {
    public static final List<Bundle> shares = new ArrayList<Bundle>();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        try {
            listener.onComplete(new JSONObject().put("ret", 0)
                    .put("openid", UUID.randomUUID().toString())
                    .put("access_token", UUID.randomUUID().toString()).put("expires_in", 7776000));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private static void share(Bundle params, IUiListener listener) {
        synchronized (shares) {
            shares.add(params);
        }
        listener.onComplete("{\"ret\":0}");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // every answer is given at once: nothing waits for a result
    }
}
