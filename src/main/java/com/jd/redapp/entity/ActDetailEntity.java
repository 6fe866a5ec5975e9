/*
 * Gson model of an activity-detail response: the inherited code and errorMsg sit beside a body
 * that holds the activity title, paging totals, brand and promotion texts, category filters, goods
 * and coupons. Gson fills each annotated field from its JSON key. It skips the transient fields,
 * which stay at their defaults until other code sets them.
 */
package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActDetailEntity extends EntityBase {

	@SerializedName("body")
	public ActDetailBody body;

	public class ActDetailBody {

		@SerializedName("actTitle")
		public String actTitle;

		@SerializedName("totalPage")
		public int totalPage;

		@SerializedName("totalRecords")
		public int totalRecords;

		@SerializedName("endTime")
		public long endTime;

		@SerializedName("shareShortUrl")
		public String shareShortUrl;

		@SerializedName("coverImg")
		public String coverImg;

		@SerializedName("brandImg")
		public String brandImg;

		@SerializedName("brandDesc")
		public String brandDesc;

		@SerializedName("brandCnname")
		public String brandCnName;

		@SerializedName("promotionInfo")
		public String promotionInfo;

		@SerializedName("discountInfo")
		public String discountInfo;

		/**
		 * The content is read from the JSON key mHtml, so renaming the field does not affect
		 * parsing, but changing the key does.
		 */
		@SerializedName("mHtml")
		public String htmlContent;

		/**
		 * The list entries use the static CateItem declared at entity level, not a class nested
		 * inside ActDetailBody.
		 */
		@SerializedName("cateList")
		public ArrayList<CateItem> cateList;

		@SerializedName("goods")
		public ArrayList<GoodsItem> goods;

		@SerializedName("detailCoupon")
		public ArrayList<CouponItem> detailCoupon;
		
		@SerializedName("preImgUrl")
		public String preImgUrl;

		public class GoodsItem {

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
			 * count, tag and checked are transient, so Gson neither reads nor writes them, and
			 * each parsed item starts with 0, null and false.
			 */
			public transient int count;
			public transient String tag;
			public transient boolean checked;

		}

		public class CouponItem {

			@SerializedName("remainAmount")
			public long remainAmount;

			@SerializedName("discount")
			public int discount;

			@SerializedName("couponInfo")
			public String couponInfo;

			@SerializedName("venderId")
			public long venderId;

			@SerializedName("couponId")
			public long couponId;

			@SerializedName("rfId")
			public long rfId;

			/**
			 * Transient, so every parsed coupon starts unselected.
			 */
			public transient boolean selected;

		}

	}

	/**
	 * CateItem is static, unlike the body's nested classes, so it can be created without an
	 * ActDetailEntity instance; its transient selectedCount is never parsed and starts at 0.
	 */
	public static class CateItem {
		@SerializedName("cateId")
		public int cateId;

		@SerializedName("cateName")
		public String cateName;

		public transient int selectedCount = 0;

	}

}
