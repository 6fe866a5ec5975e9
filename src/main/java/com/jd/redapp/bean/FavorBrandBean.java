/*
 * A followed brand: BrandBean plus a url and an int status.
 */
package com.jd.redapp.bean;

/**
 * 关注的品牌
 */
public class FavorBrandBean extends BrandBean {
	private String url;
	private int status;

	public FavorBrandBean() {
		super(0, null, null);
	}

	/**
	 * The logo accessors use the inherited brandImgUrl field, so brand logo and brand image share
	 * one value.
	 */
	public String getBrandLogo() {
		return brandImgUrl;
	}

	public void setBrandLogo(String brandLogo) {
		this.brandImgUrl = brandLogo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
