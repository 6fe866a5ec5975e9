/*
 * Checks which activities already have a reminder set. It sends the activity list stored by
 * setArgs together with the login token as wsKey to an HTTPS endpoint.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.ActIdListEntity;
import com.jd.redapp.util.LoginUtils;

/**
 * 是否设置过提醒
 */
public class HasRemindListRequest extends BaseRequest<ActIdListEntity> {

	public HasRemindListRequest(ResponseListener<ActIdListEntity> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
	}

	@Override
	void prepareParams() {
		addParam("actList",actList);		
		addParam("wsKey", LoginUtils.getInstance().getA2());
	}

	/**
	 * Package-private and assigned only in setArgs; it stays null if prepareParams runs first.
	 */
	String actList;
	/**
	 * params[0] must be a String holding the activity list, passed on unchanged as actList.
	 */
	@Override
	public void setArgs(Object... params) {
		super.setArgs(params);
		this.actList = (String)params[0];
	}
	@Override
	void initUrl() {
		url = "https://app.shop.example/appv2/api/hasRemindList.html";
	}

}
