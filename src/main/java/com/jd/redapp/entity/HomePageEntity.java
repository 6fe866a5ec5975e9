package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomePageEntity extends EntityBase {

	@SerializedName("body")
	public HomePageBody body;

	public static class HomePageBody {

		@SerializedName("new10ActCount")
		public int new10ActCount;

		@SerializedName("allOnlineActCount")
		public int allOnlineActCount;

		/**
		 * showSign is an integer flag, and it stays 0 when the key is absent.
		 */
		@SerializedName("showSign") public int showSign;
		
		@SerializedName("killImgUrl")
		public String killImgUrl;
		
		@SerializedName("selfImgUrl")
		public String selfImgUrl;

		@SerializedName("bigBrand")
		public BigBrandItem bigBrand;

		@SerializedName("carouselList")
		public ArrayList<CarouselItem> carouselList;

		@SerializedName("flashMessage")
		public ArrayList<FlashMessage> flashMessage;

		@SerializedName("topicInfo")
		public TopicInfo topicInfo;

		/**
		 * FlashMessage and BigBrandItem are non-static inner classes of HomePageBody, while
		 * TopicInfo and CarouselItem are static and can be created on their own.
		 */
		public class FlashMessage {

			@SerializedName("info")
			public String info;

			@SerializedName("name")
			public String name;

			@SerializedName("linkType")
			public int linkType;

			@SerializedName("linkUrl")
			public String linkUrl;

		}

		public class BigBrandItem {

			@SerializedName("imgUrl")
			public String imgUrl;

			@SerializedName("linkType")
			public int linkType;

			@SerializedName("linkUrl")
			public String linkUrl;

		}

		public static class TopicInfo {

			/**
			 * viewNum, favNum and shareNum are strings here, so any arithmetic on them needs
			 * parsing first.
			 */
			@SerializedName("viewNum")
			public String viewNum;

			@SerializedName("favNum")
			public String favNum;

			@SerializedName("coverImg")
			public String coverImg;

			@SerializedName("title")
			public String title;

			@SerializedName("startTime")
			public String startTime;

			@SerializedName("linkUrl")
			public String linkUrl;

			@SerializedName("id")
			public long id;

			@SerializedName("shareNum")
			public String shareNum;
			
			/**
			 * Transient selection state for the topic card; Gson never reads or writes it.
			 */
			public transient boolean selected;

		}

		public static class CarouselItem {

			@SerializedName("imageUrl")
			public String imageUrl;

			@SerializedName("imageUrlNew")
			public String imageUrlNew;

			@SerializedName("linkType")
			public int linkType;

			@SerializedName("goUrl")
			public String goUrl;

		}

	}

}
