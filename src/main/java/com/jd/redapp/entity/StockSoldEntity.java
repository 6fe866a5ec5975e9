package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StockSoldEntity extends EntityBase {

	@SerializedName("body")
	public StockSoldBody body;

	public class StockSoldBody {

		@SerializedName("stockSoldList")
		public ArrayList<StockSoldItem> stockSoldList;

		/**
		 * Also reused by the stock list in PriceStockEntity, so field changes affect both
		 * responses.
		 */
		public class StockSoldItem {
			@SerializedName("skuid")
			public String skuId;

			@SerializedName("num")
			public int num;

		}

	}

}
