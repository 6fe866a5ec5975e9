package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

public class BannerEntity extends EntityBase {

	/**
	 * The body is a single banner object, not a list.
	 */
	@SerializedName("body")
	public BannerItem body;

	public class BannerItem {

		@SerializedName("imgUrl")
		public String imageUrl;

		@SerializedName("linkUrl")
		public String linkUrl;

		@SerializedName("linkType")
		public int linkType;

	}

}
