// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), written for this app: only the members it uses.
// The stand-in knows no other users: the lists are empty.
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class FriendshipsAPI {
    private final Oauth2AccessToken mToken;

    public FriendshipsAPI(Oauth2AccessToken token) {
        mToken = token;
    }

    public void friends(long uid, int count, int cursor, boolean trimStatus, RequestListener listener) {
        users(listener);
    }

    public void followers(long uid, int count, int cursor, boolean trimStatus, RequestListener listener) {
        users(listener);
    }

    private void users(RequestListener listener) {
        if (mToken.isSessionValid()) {
            listener.onComplete("{\"users\":[],\"next_cursor\":0,\"total_number\":0}");
        } else {
            listener.onWeiboException(new WeiboException("invalid access token"));
        }
    }
}
