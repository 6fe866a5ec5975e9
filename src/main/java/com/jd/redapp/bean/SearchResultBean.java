/*
 * Public-field record for search results and brand lists, holding product, coupon, activity and
 * brand display data on top of ImageBean.
 */
package com.jd.redapp.bean;

public class SearchResultBean extends ImageBean {
	public String imgurl;
	public String ename;
	public String cname;
	public String title;
	public String price;

	public String discount;
	public String coupKey;
	public String coupText;
	public String coupLinkUrl;
	public boolean favFlag;
	public String skuid;
	public int saleStatus;
	public int type;
	public int actId;
	public int brandId;
	public String preImgUrl;// 预告活动图片url

	public long startTime;// 预告开始时间 单位 毫秒
	public long endTime;// 预告结束时间 单位 毫秒
	public String topicActIds;// 活动ids
	public String coverImg;// 两栏活动图片url

	// 全部品牌中用到的属性
	public String logo, name, logo1, logo2, logo3, logo4; // logo1-4为相关联的前4个品牌logo
	public boolean isTitle = false; // 是不是按字母排列品牌中的标题index
	public String titleName;
	/**
	 * Starts at -1 so a bean whose id was never set can be told apart from one with an id of 0.
	 */
	public int id = -1;
	public String nowPrice;
}
