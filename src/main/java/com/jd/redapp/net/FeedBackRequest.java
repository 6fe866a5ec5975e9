/*
 * Sends the user's feedback text as a "content" POST field with no cookie and stores whether the
 * response code equals SUCCESS in resultObj.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.util.Pair;

import com.jd.redapp.utils.HttpUtil;

import java.util.ArrayList;

public class FeedBackRequest extends Request {
	private String msg = "";

	public FeedBackRequest(Context context) {
		super(context);
	}

	public void setMessage(String message) {
		msg = message;
	}

	@Override
	public Request parse() {
		String url = "http://m.shop.example/app/api/userFeedback.html";
		// This local list shadows the inherited params, so only the content field is sent; without
		// setMessage it is an empty string.
		ArrayList<Pair<String, ?>> params = new ArrayList<Pair<String, ?>>();
		params.add(new Pair<String, String>("content", msg));

		String result = HttpUtil.executePost(url, null, params, context);
		setResultCode(result);

		// The comparison is made after setResultCode has handled the response.
		resultObj = code == SUCCESS;

		return this;
	}

}
