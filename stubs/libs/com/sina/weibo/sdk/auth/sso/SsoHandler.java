// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), written for this app. There is no Weibo
// app here: the stand-in plays it, and an authorisation answers at once through the listener
// with a new uid and access token.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    private static long sLastUid = System.currentTimeMillis() / 1000;

    public SsoHandler(Activity activity, WeiboAuth auth) {
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(++sLastUid));
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // authorize answers at once: nothing waits for a result
    }
}
