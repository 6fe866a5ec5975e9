package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SkuListEntity extends EntityBase {

	@SerializedName("body")
	public SkuListBody body;

	public class SkuListBody {

		/**
		 * A plain string list: an empty JSON array gives an empty list, and a missing key gives
		 * null.
		 */
		@SerializedName("skuList")
		public ArrayList<String> skuList;

	}

}
