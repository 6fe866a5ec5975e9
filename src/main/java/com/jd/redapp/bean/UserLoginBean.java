/*
 * Login answer fields, each filled through a setter; only pin and cookie have getters.
 */
package com.jd.redapp.bean;

/**
 * 登录结果: the user's pin and the cookie later requests carry.
 */
public class UserLoginBean {
	private String pin;
	private String oldpin;
	private String cookie;
	private String cat;

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setOldpin(String oldpin) {
		this.oldpin = oldpin;
	}

	/**
	 * The cookie string is returned as stored, and is null until setCookie runs.
	 */
	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setCat(String cat) {
		this.cat = cat;
	}
}
