/*
 * One goods item: sku id and name are fixed at construction, while image, stock, act and sale
 * count come through setters, and price, size, color and category data sit in public fields.
 */
package com.jd.redapp.bean;

/**
 * 商品. The filter request fills the public fields directly; price and oldPrice are also read and
 * written through the accessors.
 */
public class GoodsBean {
	private String skuId;
	private String name;
	private String imagUrl;
	private boolean hasStock;
	private String actId;
	private String saleCount;
	public int id;
	public int type;
	public String size;
	public String color;
	public String price;
	public String oldPrice;
	public String discount;
	public String categoryId;
	public String categoryName;

	/**
	 * Only skuId and name are set here; every other field keeps its default (null, 0 or false)
	 * until it is filled.
	 */
	public GoodsBean(String skuId, String name) {
		this.skuId = skuId;
		this.name = name;
	}

	public String getSkuId() {
		return skuId;
	}

	public String getName() {
		return name;
	}

	public String getImagUrl() {
		return imagUrl;
	}

	public void setImagUrl(String imagUrl) {
		this.imagUrl = imagUrl;
	}

	public void setHasStock(boolean hasStock) {
		this.hasStock = hasStock;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}

	/**
	 * price and oldPrice are strings, not parsed numbers; these accessors read and write the same
	 * public fields.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}
}
