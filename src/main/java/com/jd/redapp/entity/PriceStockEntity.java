package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PriceStockEntity extends EntityBase {

	@SerializedName("body")
	public PriceStockBody body;

	public class PriceStockBody {

		/**
		 * Reuses item types from PriceListEntity and StockSoldEntity, so changes there alter what
		 * this response parses.
		 */
		@SerializedName("priceList")
		public ArrayList<PriceListEntity.PriceListBody.PriceItem> priceList;

		@SerializedName("stock")
		public ArrayList<StockSoldEntity.StockSoldBody.StockSoldItem> stock;

	}

}
