// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), written for this app: only the members it uses.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
