package com.jd.redapp.utils;

import com.google.gson.Gson;
import com.jd.redapp.bean.CartListData;

/**
 * Cart parameters and answers of the older cart requests.
 */
public class CartUtil {

	/** The cart answer; its keys are CartListData's field names. Null for an empty answer. */
	public static CartListData PrasJson(String json) {
		return new Gson().fromJson(json, CartListData.class);
	}

	/** all: the number of goods in the cart; otherwise the number of checked goods. */
	public static int getCartCount(CartListData data, boolean all) {
		if (data == null || data.getcartInfo() == null) {
			return 0;
		}
		return all ? data.getcartInfo().getcartNum() : data.getcartInfo().getcheckedWareNum();
	}

	public static String ParamSkus(String skuId, String num) {
		return skuId + "_" + num;
	}

	/** suitId_skuId_skuNum_suitNum; a suit newly put in the cart also names its type after "|". */
	public static String ParamSuit(String suitId, String suitNum, String suitType,
			String skuId, String skuNum, boolean add) {
		String suit = suitId + "_" + skuId + "_" + skuNum + "_" + suitNum;
		return add ? suit + "|" + suitType : suit;
	}
}
