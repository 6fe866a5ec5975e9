// Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.t), written for this app: only the members it uses.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (mToken.isSessionValid()) {
            listener.onComplete("{\"ret\":0,\"nickname\":\"" + mToken.getOpenId() + "\"}");
        } else {
            listener.onError(new UiError(100030, "not signed in"));
        }
    }
}
