/*
 * Requests the category tags used for category switching. This class adds no parameters of its
 * own, and initUrl sets a plain HTTP endpoint.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.CategorySwitchEntity;

/**
 * 分类切换-分类标签
 * 
 */
public class CategorySwitchRequest extends BaseRequest<CategorySwitchEntity> {
	public CategorySwitchRequest(
			ResponseListener<CategorySwitchEntity> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
	}

	/**
	 * Left empty because this request takes no per-call arguments; it also has no setArgs override
	 * to store any.
	 */
	@Override
	void prepareParams() {

	}

	@Override
	void initUrl() {
		url = "http://app.shop.example/appv2/api/categorySwitch.html";
	}

}
