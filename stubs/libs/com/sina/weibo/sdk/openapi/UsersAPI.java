// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), written for this app: only the members it uses.
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {
    private final Oauth2AccessToken mToken;

    public UsersAPI(Oauth2AccessToken token) {
        mToken = token;
    }

    public void show(long uid, RequestListener listener) {
        if (mToken.isSessionValid()) {
            listener.onComplete("{\"id\":" + uid + "}");
        } else {
            listener.onWeiboException(new WeiboException("invalid access token"));
        }
    }
}
