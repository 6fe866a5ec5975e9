package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CartEntity extends EntityBase {

	@SerializedName("cartInfo")
	public CartInfo cartInfo;

	public class CartInfo {

		@SerializedName("checkedWareNum")
		public int checkedWareNum;

		@SerializedName("Skus")
		public ArrayList<CartSku> skus;

		@SerializedName("Suits")
		public ArrayList<CartSuit> suits;

		@SerializedName("PriceShow")
		public String priceShow;

		@SerializedName("Price")
		public String price;

		@SerializedName("RePrice")
		public String rePrice;

		@SerializedName("Num")
		public int num;

	}

	public static class CartSuit {

		@SerializedName("CheckType")
		public int checkType;

		@SerializedName("suitType")
		public int suitType;

		/**
		 * Discount, Price and RePrice are floats in a suit, while Price is a String in CartInfo
		 * and CartSku, so the same key parses to different types at different levels.
		 */
		@SerializedName("Discount")
		public float discount;

		/** 赠品 */
		@SerializedName("Gifts")
		public ArrayList<Object> gifts;

		@SerializedName("Id")
		public long id;

		@SerializedName("NeedMoney")
		public int needMoney;

		@SerializedName("Num")
		public int num;

		/** 套装总积分 */
		@SerializedName("Point")
		public int point;

		@SerializedName("Price")
		public float price;

		@SerializedName("PriceShow")
		public String priceShow;

		@SerializedName("RePrice")
		public float rePrice;

		@SerializedName("STip")
		public String sTip;

		@SerializedName("SType")
		public int sType;

		@SerializedName("shopName")
		public String shopName;

		/** 商品列表 */
		@SerializedName("Skus")
		public ArrayList<CartSku> skus;

		@SerializedName("specialId")
		public String specialId;

	}

	public static class CartSku {

		@SerializedName("CheckType")
		public int checkType;

		@SerializedName("Id")
		public String id;

		@SerializedName("ImgUrl")
		public String imgUrl;

		@SerializedName("Name")
		public String name;

		@SerializedName("Num")
		public int num;

		@SerializedName("Price")
		public String price;

		@SerializedName("PriceShow")
		public String priceShow;

		@SerializedName("canSelectPromotions")
		public ArrayList<CartPromotion> promotions;

		/** 库存状态  */
		@SerializedName("stockState")
		public String stockState;

		/**
		 * remainNum arrives as a String, and remainNumInt is read separately from its own key as
		 * an int; neither is derived from the other.
		 */
		@SerializedName("remainNum")
		public String remainNum;
		
		@SerializedName("remainNumInt")
		public int remainNumInt;
		
		@SerializedName("size")
		public String size;
		
		@SerializedName("color")
		public String color;
		

		/** 是否是套装sku  */
		@SerializedName("isSuit")
		public boolean suit;
		
		/**为套装这个sku提供套装id  */
		@SerializedName("suitSkuId")
		public String suitSkuId;
		
		@SerializedName("suitSkuNum")
		public int suitSkuNum;
		
		@SerializedName("suitSkuType")
		public int suitSkuType;

		/**
		 * displayText is transient: Gson never fills it, so it stays null until code sets it.
		 */
		public transient String displayText;

	}

	/**
	 * CartPromotion is a non-static inner class, so creating one with new needs an enclosing
	 * CartEntity instance.
	 */
	public class CartPromotion {

		@SerializedName("title")
		public String title;

		@SerializedName("type")
		public int type;

	}

}
