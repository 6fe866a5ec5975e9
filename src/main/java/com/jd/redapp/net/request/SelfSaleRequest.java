/*
 * Requests one page of a listing, parsed as HomeResponse and filtered by category id. setArgs
 * takes an Integer page then a Long cid, and prepareParams always sends both, as 0 when unset.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.entity.HomeResponse;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

/**
 * 自营专区
 */
public class SelfSaleRequest extends BaseRequest<HomeResponse> {
	public int page;
	public long cid;
	
	public SelfSaleRequest(ResponseListener<HomeResponse> listener,
			ErrorListener<Exception> errorListener) {
		super(listener, errorListener);
	}

	@Override
	void prepareParams() {
		addParam("page", page);
		addParam("cid", cid);
	}

	@Override
	void initUrl() {
		url = "http://api.shop.example/appv2/api/sgSelfSaleV2_1_1.html";
	}
	
	@Override
	public void setArgs(Object... args) {
		super.setArgs(args);
		page = (Integer) args[0];
		cid = (Long) args[1];
	}
}
