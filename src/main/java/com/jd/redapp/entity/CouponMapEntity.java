package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponMapEntity extends EntityBase {

	@SerializedName("body")
	public CouponMapBody body;

	public class CouponMapBody {

		@SerializedName("couponMap")
		public HashMap<String, ArrayList<CouponInfo>> couponMap;

	}

	public class CouponInfo {

		@SerializedName("discount")
		public String discount;

		@SerializedName("num")
		public int num;

		@SerializedName("title")
		public String title;

		@SerializedName("sendNum")
		public int sendNum;

		@SerializedName("rfId")
		public long rfId;

		@SerializedName("venderId")
		public long venderId;

		@SerializedName("couponId")
		public long couponId;

		@SerializedName("actId")
		public long actId;

		@SerializedName("availableTime")
		public String availableTime;

		@SerializedName("couponInfo")
		public String couponInfo;

		@SerializedName("actImg")
		public String actImg;

		/**
		 * usedCount is transient, so it is never parsed and starts at 0 for each coupon.
		 */
		public transient int usedCount;
	}

}
