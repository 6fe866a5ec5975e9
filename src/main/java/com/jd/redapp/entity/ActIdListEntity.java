package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActIdListEntity extends EntityBase {

	@SerializedName("body")
	public ActIdListBody body;

	public class ActIdListBody {

		/**
		 * Ids parse as boxed Long; an empty array gives an empty list.
		 */
		@SerializedName("actList")
		public ArrayList<Long> actList;

	}

}
