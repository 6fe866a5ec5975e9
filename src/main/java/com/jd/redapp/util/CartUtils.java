/*
 * Builds the delimited strings that encode cart items as request parameters, and holds two plain
 * data holders for cart suits. An item is written as its id and count joined by an underscore,
 * several items are joined by commas, and suit strings add a pipe-separated tail.
 */
package com.jd.redapp.util;

import com.jd.redapp.entity.CartEntity;

import java.util.ArrayList;
import java.util.Map;

public class CartUtils {
	// 套装
	public static final int TYPE_CART_SUIT = 1;
	// 一般商品
	public static final int TYPE_CART_SKU = 2;
	// 未登录
	public static final int TYPE_CART_UNLOGIN = 3;
	// 增值商品
	public static final int TYPE_CART_PRODUCT = 4;
	// 空
	public static final int TYPE_CART_NULL = 0;
	
	public static String paramSku(String skuId, String num){
		return skuId + "_" + num;
	}
	
	/**
	 * The result follows the map's own key order, and an empty map gives null rather than an empty
	 * string. Example: {101→2, 205→1} gives "101_2,205_1".
	 */
	public static String ParamSkus(Map<String, String> skuIds){
		String result = null;
		for (String id : skuIds.keySet()) {
			if (result == null) result = id + "_" + skuIds.get(id);
			else result += ("," + id + "_" + skuIds.get(id));
		}
		LogUtils.e("-----", "--------paramSkus = " + result);
		return result;
	}
	
	/**
	 * Example: paramSuit("9","101","1","2","3") gives "9_101_1_2|3".
	 */
	public static String paramSuit(String suitId, String skuId, String skunum, String suitnum, String nums){
		return suitId+"_"+skuId+"_"+skunum+"_"+suitnum+"|"+nums;
	}

	public static String paramSkyBySuit(String sku, String suit){
		return sku + "|" + suit;
	}
	
	public static class SuitShow {
		public long suitId;
		public String suitTitle;
		public String suitImgUrl;
		public int SType;
		public String STip;
		public boolean checked;
	}
	
	public static class SuitWithoutSku {
		 public int CheckType;
		 public ArrayList<Object> CanSelectGifts;
		 public float Discount;
		 public ArrayList<Object> Gifts;
		 public long Id;
		 public int NeedMoney;
		 public int Num;
		 public int Point;
		 public float Price;
		 public String PriceShow;
		 public float RePrice;
		 public String STip;
		 public int SType;
		 public String specialId;
		 public int suitType;
		 
		 /**
		  * Copies the entity's fields and returns this for chaining. CanSelectGifts is left unset,
		  * and Gifts refers to the entity's own list rather than a copy.
		  */
		 public SuitWithoutSku fillSuit(CartEntity.CartSuit suit){
			 CheckType = suit.checkType;
			 Discount = suit.discount;
			 Gifts = suit.gifts;
			 Id = suit.id;
			 NeedMoney = suit.needMoney;
			 Num = suit.num;
			 Point = suit.point;
			 Price = suit.price;
			 PriceShow = suit.priceShow;
			 RePrice = suit.rePrice;
			 STip = suit.sTip;
			 SType = suit.sType;
			 specialId = suit.specialId;
			 suitType = suit.suitType;
			 
			 return this;
		 }
	}
}
