// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), written for this app: only the members it uses.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
