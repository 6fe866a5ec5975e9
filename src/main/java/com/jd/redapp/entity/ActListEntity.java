package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActListEntity extends EntityBase {

	@SerializedName("body")
	public ActListBody body;

	public static class ActItem {

		@SerializedName("preImgUrl")
		public String preImgUrl;
		
		@SerializedName("actId")
		public long actId;

		@SerializedName("title")
		public String title;

		@SerializedName("coverImg2")
		public String coverImg2;

		@SerializedName("colorCard")
		public String colorCard;

		@SerializedName("mlogoImg")
		public String mlogoImg;

		@SerializedName("mediateLogo")
		public String mediateLogo;

		@SerializedName("padDiscountStr")
		public String padDiscountStr;

		@SerializedName("discount")
		public String discount;

		@SerializedName("promotionInfo")
		public String promotionInfo;

		@SerializedName("favFlag")
		public boolean favFlag;

		@SerializedName("goodsTotalNum")
		public int goodsTotalNum;

		@SerializedName("brandId")
		public long brandId;

		/**
		 * The JSON key appRemainMSString is kept as a String here, not parsed to a number.
		 */
		@SerializedName("appRemainMSString")
		public String appRemainMs;

		@SerializedName("hasCoupon")
		public boolean hasCoupon;

		@SerializedName("viewNumber")
		public long viewNumber;
		
		@SerializedName("onlyMobile")
		public boolean onlyMobile;

		@SerializedName("goodsList")
		public ArrayList<GoodsSku> goodsList;
		
		/**
		 * Transient, so Gson never sets it; an item begins collapsed whether or not the
		 * initialiser runs, because false is also the field default.
		 */
		public transient boolean expanded = false;
		
		/**
		 * Starts from favFlag once the list is parsed (FragmentComingDeals.addItem), as Gson
		 * sets favFlag only after the field initialisers have run.
		 */
		public transient boolean favored;

		public static class GoodsSku {

			@SerializedName("skuid")
			public String skuId;
			
			@SerializedName("imgurl")
			public String imageUrl;
			
			@SerializedName("price")
			public String price;
			
			@SerializedName("nowPrice")
			public String nowPrice;
			
			@SerializedName("name")
			public String name;

			/**
			 * Transient selection flag per SKU; Gson leaves it false.
			 */
			public transient boolean selected = false;

		}

	}

	public class ActListBody {

		@SerializedName("totalNum")
		public int totalNum;

		@SerializedName("totalPage")
		public int totalPage;

		@SerializedName("appList")
		public ArrayList<ActListEntity.ActItem> appList;

	}

}
