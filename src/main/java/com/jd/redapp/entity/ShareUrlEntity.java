package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

public class ShareUrlEntity extends EntityBase {

	@SerializedName("body")
	public ShareUrlBody body;

	/**
	 * body holds only url; a missing key leaves it null.
	 */
	public class ShareUrlBody {
		@SerializedName("url")
		public String url;

	}

}
