package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class SignInEntity extends EntityBase {

	@SerializedName("body")
	public SignInBody body;
	
	/**
	 * jdbean and showTip sit at the top level beside body, not inside it.
	 */
	@SerializedName("jdbean")
	public long jdBean;

	@SerializedName("showTip")
	public int showTip;

	public class SignInBody {

		@SerializedName("signCount")
		public int signCount;

		/**
		 * JSON object keys are always strings; each maps to an integer value.
		 */
		@SerializedName("signHistory")
		public HashMap<String, Integer> signHistory;

		@SerializedName("giftDate")
		public String giftDate;

		@SerializedName("actList")
		public ArrayList<ActListEntity.ActItem> actList;

	}

}
