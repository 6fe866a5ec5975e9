/*
 * Brand entry for display: an id, a name and a logo URL set at construction, a follow flag, and
 * the brand's list of sale activities.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌实体类
 */
public class BrandBean extends ImageBean {

	List<ActBean> actList = new ArrayList<ActBean>();// 品牌特卖列表
	int brandId;// 品牌id
	String brandName;// 品牌名称
	String brandImgUrl;// 品牌LOGO URL
	/**
	 * favFlag starts false and actList empty until their setters are used.
	 */
	boolean favFlag;// 是否关注

	public BrandBean(int id, String name, String imgUrl) {
		brandId = id;
		brandName = name;
		brandImgUrl = imgUrl;
	}

	/**
	 * 设置品牌特卖列表
	 * 
	 * @param actions
	 */
	public void setActions(ArrayList<ActBean> actions) {
		// Copies the given activities into the existing list and replaces earlier contents;
		// getActions returns that same list, so edits made through it change this bean.
		actList.clear();
		actList.addAll(actions);
	}

	public List<ActBean> getActions() {
		return actList;
	}

	/**
	 * 获取品牌ID
	 * 
	 * @return
	 */
	public int getBrandId() {
		return brandId;
	}

	/**
	 * 设置品牌ID
	 * 
	 * @param brandId
	 */
	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	/**
	 * 获取品牌名称
	 * 
	 * @return
	 */
	public String getBrandName() {
		return brandName;
	}

	/**
	 * 设置品牌名称
	 * 
	 * @param brandName
	 */
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	/**
	 * 获取品牌是否关注
	 * 
	 * @return
	 */
	public boolean isFavFlag() {
		return favFlag;
	}

	public void setFavFlag(boolean favFlag) {
		this.favFlag = favFlag;
	}
}
