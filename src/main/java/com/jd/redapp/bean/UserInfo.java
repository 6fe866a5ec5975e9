/*
 * User profile for display: image URL, nickname, class text with its index, and a growing list of
 * NameKey labels.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;

public class UserInfo extends ImageBean {
	private String imgUrl;
	private String unickName;
	private String uclass;
	private Integer uclassIndex;
	/**
	 * Created eagerly, so getLabels never returns null and addLable can append at once. getLabels
	 * hands out this same list, so changes made by callers change it.
	 */
	private ArrayList<NameKey> labels = new ArrayList<NameKey>();

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUnickName() {
		return unickName;
	}

	public void setUnickName(String unickName) {
		this.unickName = unickName;
	}

	public String getUclass() {
		return uclass;
	}

	public void setUclass(String uclass) {
		this.uclass = uclass;
	}

	public ArrayList<NameKey> getLabels() {
		return labels;
	}

	public void addLable(NameKey label) {
		this.labels.add(label);
	}

	public Integer getUclassIndex() {
		return uclassIndex;
	}

	public void setUclassIndex(Integer uclassIndex) {
		this.uclassIndex = uclassIndex;
	}
}
