// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), written for this app: only the members it uses.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
