// Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.t), written for this app: only the members it uses.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    private final QQToken mToken = new QQToken();

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public void setOpenId(Context context, String openId) {
        mToken.openId = openId;
    }

    /** expiresIn: seconds from now. */
    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.accessToken = accessToken;
        mToken.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void logout(Context context) {
        mToken.openId = null;
        mToken.accessToken = null;
        mToken.expiresAt = 0;
    }
}
