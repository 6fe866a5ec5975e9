package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

public class UrlEntity extends EntityBase {

	@SerializedName("body")
	public UrlBody body;

	public class UrlBody {

		@SerializedName("url")
		public String url;
		
		/**
		 * The key is "jsurl" in lower case, and Gson matches keys case-sensitively.
		 */
		@SerializedName("jsurl")
		public String jsUrl;

	}

}
