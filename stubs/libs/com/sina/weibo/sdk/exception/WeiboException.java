// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), written for this app: only the members it uses.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
