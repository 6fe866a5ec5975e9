// Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.t), written for this app: only the members it uses.
package com.tencent.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class Weibo {
    /** Texts posted, kept for whoever wants to see them. */
    public static final List<String> posts = new ArrayList<String>();

    private final QQToken mToken;

    public Weibo(Context context, QQToken token) {
        mToken = token;
    }

    public void sendPicText(String text, String imagePath, IUiListener listener) {
        if (mToken.isSessionValid()) {
            posts.add(text);
            listener.onComplete("{\"ret\":0}");
        } else {
            listener.onError(new UiError(100030, "not signed in"));
        }
    }
}
