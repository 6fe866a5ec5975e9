package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SizeColorEntity extends EntityBase {

	@SerializedName("body")
	public SizeColorBody body;

	public class SizeColorBody {

		/**
		 * Two independent string lists; Gson does not pair sizes and colours by index.
		 */
		@SerializedName("sizeList")
		public ArrayList<String> sizeList;

		@SerializedName("colorList")
		public ArrayList<String> colorList;

	}

}
