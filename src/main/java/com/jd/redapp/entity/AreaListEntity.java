package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AreaListEntity extends EntityBase {

	@SerializedName("body")
	public AreaListBody body;

	public class AreaListBody {

		@SerializedName("appAreaList")
		public ArrayList<AreaOption> appAreaList;

		public class AreaOption {

			/**
			 * value and label are both strings; value is not parsed as a number.
			 */
			@SerializedName("value")
			public String value;
			@SerializedName("label")
			public String label;

		}

	}

}
