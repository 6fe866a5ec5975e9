package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PriceListEntity extends EntityBase {

	@SerializedName("body")
	public PriceListBody body;

	public class PriceListBody {

		@SerializedName("priceList")
		public ArrayList<PriceItem> priceList;

		/**
		 * PriceStockEntity reuses this class for its own price list, so changing it changes both.
		 */
		public class PriceItem {
			@SerializedName("id")
			public String itemId;

			@SerializedName("discount")
			public String discount;

			@SerializedName("m")
			public String memberPrice;

			@SerializedName("p")
			public String price;

		}

	}

}
