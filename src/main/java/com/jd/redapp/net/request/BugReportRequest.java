/*
 * Sets up the target for bug reports. It adds no parameters of its own and only sets the endpoint
 * and the inherited method field.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

/**
 * Bug上报接口
 */
public class BugReportRequest extends BaseRequest<EntityBase> {
	
	public BugReportRequest(ResponseListener<EntityBase> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
		// No other request here sets method; the value 1 replaces whatever the base constructor
		// left there.
		method = 1;
	}

	@Override
	void prepareParams() {
	}

	@Override
	void initUrl() {
		url = "http://log.shop.example/client/clientlog/bug.action?";
	}

}
