package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserCouponEntity extends EntityBase {

	@SerializedName("body")
	public UserCouponBody body;

	public class UserCouponBody {

		@SerializedName("userCoupon")
		public ArrayList<UserCouponItem> userCoupon;

		public class UserCouponItem {

			/**
			 * Only batchId is read; Gson ignores any other keys in each item.
			 */
			@SerializedName("batchId")
			public long batchId;

		}

	}

}
