/*
 * Requests one page of main-page activities for a category id. The response is typed as
 * DateAppEntity, while MainPageActListRequest sends the same parameters to the same URL and types
 * it as ActListEntity.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.DateAppEntity;

public class MainPageActListPageRequest extends BaseRequest<DateAppEntity> {

	public MainPageActListPageRequest(ResponseListener<DateAppEntity> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
		
	}

	@Override
	void prepareParams() {
		addParam("cid", categoryId);
		addParam("page", page);
	}

	@Override
	void initUrl() {
		url = "http://app.shop.example/appv2/api/mainpageActList.html";
	}
	
	public int categoryId;
	public int page;

	/**
	 * Both arguments must be boxed Integers, category id first and then page; a Long throws
	 * ClassCastException, and null throws NullPointerException when unboxed.
	 */
	@Override
	public void setArgs(Object... params) {
		super.setArgs(params);
		categoryId = (Integer) params[0];
		page = (Integer) params[1];
	}

}
