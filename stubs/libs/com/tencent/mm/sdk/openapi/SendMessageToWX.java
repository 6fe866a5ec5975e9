// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), written for this app: only the members it uses.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
    public static final int TYPE = 2;

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
