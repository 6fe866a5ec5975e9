package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrandListEntity extends EntityBase {

	@SerializedName("body")
	public BrandListBody body;

	public class BrandListBody {

		/**
		 * Brands arrive as plain strings, not as objects.
		 */
		@SerializedName("brandList")
		public ArrayList<String> brandList;

	}

}
