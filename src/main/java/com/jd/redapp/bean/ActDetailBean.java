/*
 * Pairs one ActBean, fixed at construction, with a list of GoodsBean items for that activity.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;

public class ActDetailBean extends ImageBean {

	ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();// 商品列表
	ActBean actInfo;

	public ActDetailBean(ActBean action) {
		actInfo = action;
	}

	/**
	 * 设置商品列表
	 * 
	 * @param goods
	 */
	public void setGoods(ArrayList<GoodsBean> goods) {
		// Clearing first makes setGoods replace rather than append; the given list is copied,
		// while getGoods returns the live internal list.
		goodsList.clear();
		goodsList.addAll(goods);
	}

	public ArrayList<GoodsBean> getGoods() {
		return goodsList;
	}

	public void addGood(GoodsBean good) {
		goodsList.add(good);
	}
	
	public ActBean getActBean() {
		return actInfo;
	}
}
