package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrandAdEntity extends EntityBase {

	@SerializedName("body")
	public BrandAdBody body;

	public static class BrandAdBody {

		@SerializedName("advertList")
		public ArrayList<AdvertItem> advertList;

		@SerializedName("brandList")
		public ArrayList<BrandItem> brandList;

		public static class AdvertItem {

			@SerializedName("advertUrl")
			public String advertUrl;

			@SerializedName("advertImgUrl")
			public String advertImgUrl;

			@SerializedName("linkType")
			public int linkType;

		}

		public static class BrandItem {

			@SerializedName("brandName")
			public String brandName;

			@SerializedName("brandId")
			public long brandId;

			@SerializedName("brandAbc")
			public String brandAbc;

			@SerializedName("actNum")
			public int actNum;

			/**
			 * This field is filled only from the key brandLogoImg1Ur4 exactly as written; the next
			 * field reads a different key.
			 */
			@SerializedName("brandLogoImg1Ur4")
			public String brandLogoImg4;

			@SerializedName("brandLogoImg1Url")
			public String brandLogoImg1Url;

			@SerializedName("actList")
			public ArrayList<BrandActItem> actList;

			public static class BrandActItem {

				@SerializedName("actName")
				public String actName;

				@SerializedName("actId")
				public long actId;

				@SerializedName("actImgUrl")
				public String actImgUrl;

			}

		}

	}

}
