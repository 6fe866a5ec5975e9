// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), written for this app. Each post is kept in
// `posts` and answered with its new id, while the token is valid.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class StatusesAPI {
    public static final List<String> posts = new ArrayList<String>();

    private final Oauth2AccessToken mToken;

    public StatusesAPI(Oauth2AccessToken token) {
        mToken = token;
    }

    public void update(String status, String lat, String lon, RequestListener listener) {
        post(status, listener);
    }

    public void upload(String status, Bitmap image, String lat, String lon, RequestListener listener) {
        post(status, listener);
    }

    public void uploadUrlText(String status, String imageUrl, String annotations, String lat, String lon,
            RequestListener listener) {
        post(status, listener);
    }

    private void post(String status, RequestListener listener) {
        if (!mToken.isSessionValid()) {
            listener.onWeiboException(new WeiboException("invalid access token"));
            return;
        }
        int id;
        synchronized (posts) {
            posts.add(status);
            id = posts.size();
        }
        listener.onComplete("{\"id\":" + id + "}");
    }
}
