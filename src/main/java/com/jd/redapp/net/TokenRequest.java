/*
 * Posts to the token endpoint with no further arguments and keeps the raw reply string, unparsed,
 * as resultObj once setResultCode has read it.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.utils.HttpUtil;

public class TokenRequest extends Request {
	public TokenRequest(Context context) {
		super(context);
	}

	@Override
	public Request parse() {
		String url = "http://m.store.example/app/api/doToken.html";
		String str = HttpUtil.executePost(url, null, null, this.context);
		setResultCode(str);
		this.resultObj = str;
		return this;
	}

}
