// Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.t), written for this app: only the members it uses.
package com.tencent.connect.auth;

/** The signed-in session: openid, access token and when it expires. */
public class QQToken {
    String openId, accessToken;
    long expiresAt;

    public boolean isSessionValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public String getOpenId() {
        return openId;
    }
}
