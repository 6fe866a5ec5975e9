package com.jd.redapp.bean;

/**
 * 活动预告详情: the activity plus the brand's Chinese and English names.
 */
public class ForeDetailBean extends ActBean {
	private String cnBrandName;
	private String enBrandName;

	public String getCnBrandName() {
		return cnBrandName;
	}

	public void setCnBrandName(String cnBrandName) {
		this.cnBrandName = cnBrandName;
	}

	public void setEnBrandName(String enBrandName) {
		this.enBrandName = enBrandName;
	}
}
