/*
 * Sends a GET to a URL supplied by the caller and ignores the reply; parse does nothing when that
 * URL is null.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.utils.HttpUtil;

public class MaiDianRequest extends Request {
    private String url;

    public MaiDianRequest(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public Request parse() {
        if (url != null) {
            HttpUtil.executeGet(url, null, context);
        }

        return this;
    }

}
