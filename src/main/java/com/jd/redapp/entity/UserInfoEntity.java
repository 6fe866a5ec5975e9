package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserInfoEntity extends EntityBase {

	@SerializedName("body")
	public UserInfoBody body;

	public class UserInfoBody {

		@SerializedName("userInfo")
		public UserInfo userInfo;

	}

	public class UserInfo {
		/**
		 * The keys unickName and uclass fill nickName and userClass; only those exact spellings
		 * are read.
		 */
		@SerializedName("unickName")
		public String nickName;

		@SerializedName("imgUrl")
		public String imgUrl;

		@SerializedName("uclass")
		public String userClass;

		@SerializedName("userFavBrandNum")
		public int favBrandNum;

		@SerializedName("userFavSkuNum")
		public int favSkuNum;

		@SerializedName("orderTotalNum")
		public int orderTotalNum;

		@SerializedName("noPaymentNum")
		public int noPaymentNum;

		@SerializedName("noReceivedNum")
		public int noReceivedNum;

		@SerializedName("labels")
		public ArrayList<UserLabel> labels;

		/**
		 * UserLabel keeps both amount and key as strings, so amount must be parsed before any
		 * arithmetic.
		 */
		public class UserLabel {

			@SerializedName("amount")
			public String amount;

			@SerializedName("key")
			public String key;

		}

	}

}
