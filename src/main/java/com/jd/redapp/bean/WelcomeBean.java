/*
 * Image bean whose URL is fixed by the constructor and is only readable afterwards.
 */
package com.jd.redapp.bean;

public class WelcomeBean extends ImageBean {
	private String imgUrl;

	public WelcomeBean(String imgUrl) {
		super();
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

}
