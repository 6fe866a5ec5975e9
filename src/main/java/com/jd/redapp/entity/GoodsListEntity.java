package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GoodsListEntity extends EntityBase {

	@SerializedName("body")
	public GoodsListBody body;

	public static class GoodsListItem {

		@SerializedName("name")
		public String name;

		@SerializedName("imgurl")
		public String imageUrl;

	}

	public class GoodsListBody {

		@SerializedName("goodList")
		public ArrayList<GoodsListItem> goodList;

		/**
		 * Read from the JSON key img, not bannerImg.
		 */
		@SerializedName("img")
		public String bannerImg;

		@SerializedName("startTime")
		public String startTime;

		@SerializedName("remainTime")
		public long remainTime;

		@SerializedName("favNum")
		public long favNum;

	}

}
