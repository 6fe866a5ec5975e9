package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

public class CategorySwitchEntity extends EntityBase {

	@SerializedName("body")
	public CategorySwitchBody body;

	public class CategorySwitchBody {

		/**
		 * An int switch value; a missing key reads as 0.
		 */
		@SerializedName("categorySwitch")
		public int categorySwitch;

	}

}
