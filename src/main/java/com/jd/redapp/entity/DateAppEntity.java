package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DateAppEntity extends EntityBase {

	@SerializedName("body")
	public DateAppBody body;

	public class DateAppBody {

		/**
		 * Three separate lists and three descriptions; Gson fills each by its own key and links
		 * none of them.
		 */
		@SerializedName("appList1")
		public ArrayList<ActListEntity.ActItem> appList1;

		@SerializedName("appList2")
		public ArrayList<ActListEntity.ActItem> appList2;

		@SerializedName("appList3")
		public ArrayList<ActListEntity.ActItem> appList3;

		@SerializedName("dateDesc3")
		public String dateDesc3;

		@SerializedName("dateDesc2")
		public String dateDesc2;

		@SerializedName("dateDesc1")
		public String dateDesc1;

	}

}
