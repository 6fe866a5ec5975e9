/*
 * Holds one activity category: an id, a name and an order index from the constructor, with image
 * URLs set afterwards.
 */
package com.jd.redapp.bean;

/**
 * 活动分类
 */
public class ActTypeBean {
	private int cid;// 分类id
	private String cname;// 分类名称
	private int orderIndex;
	private String bigImgUrl;
	private String smallImgUrl;

	/**
	 * The image URLs are not constructor arguments and stay null until their setters run.
	 */
	public ActTypeBean(int cid, String cname, int orderIndex) {
		this.cid = cid;
		this.cname = cname;
		this.orderIndex = orderIndex;
	}

	public int getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}

	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}

	public String getSmallImgUrl() {
		return smallImgUrl;
	}

	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}
}
