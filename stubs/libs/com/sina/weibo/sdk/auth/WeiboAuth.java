// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), written for this app: only the members it uses.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's key, redirect address and scope; the stand-in's authorisation needs none of them. */
public class WeiboAuth {
    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}
