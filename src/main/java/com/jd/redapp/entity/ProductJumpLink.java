package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Does not extend EntityBase, so it carries no code or errorMsg fields.
 */
public class ProductJumpLink {
	
	@SerializedName("skuId")
	public String skuId;
	
	@SerializedName("jumpUrl")
	public String jumpUrl;
	
	@SerializedName("shopId")
	public String shopId;
	
	@SerializedName("landPageId")
	public String landingPageId;

}
