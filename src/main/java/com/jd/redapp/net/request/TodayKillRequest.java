/*
 * Fetches the today-kill listing as a SessionResponse; it takes no arguments and always sends cid
 * as 0, which the int overload of addParam turns into the string "0".
 */
package com.jd.redapp.net.request;

import com.jd.redapp.entity.SessionResponse;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

/**
 * 今日疯抢
 */
public class TodayKillRequest extends BaseRequest<SessionResponse> {

	public TodayKillRequest(ResponseListener<SessionResponse> listener,
			ErrorListener<Exception> errorListener) {
		super(listener, errorListener);
	}

	@Override
	void prepareParams() {
		addParam("cid", 0);  // cid default = 0
	}

	@Override
	void initUrl() {
		url = "http://api.shop.example/appv2/api/todayKill_2_2_0.html";
	}
}
