/*
 * Holds the registered mobile number, set through its setter.
 */
package com.jd.redapp.bean;

/**
 * 注册结果
 */
public class RegBean {
	private String mobile;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
