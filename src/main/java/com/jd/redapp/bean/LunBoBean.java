/*
 * The id is fixed by the constructor; type, image url, custom url and order index come through
 * setters.
 */
package com.jd.redapp.bean;

/**
 * 轮播图: what it opens (type and id, or a custom url) and its image.
 */
public class LunBoBean extends ImageBean {
	private int id;
	private int type;
	private String imgUrl;
	private String customUrl;
	private int orderIndex;

	/**
	 * Every field but id starts at its default: 0 for type and order index, null for the URLs.
	 */
	public LunBoBean(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCustomUrl() {
		return customUrl;
	}

	public void setCustomUrl(String customUrl) {
		this.customUrl = customUrl;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}
}
