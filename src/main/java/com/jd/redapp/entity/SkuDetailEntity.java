package com.jd.redapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class SkuDetailEntity extends EntityBase {

	@SerializedName("body")
	public SkuDetailBody body;

	public class SkuDetailBody {

		@SerializedName("appWareData")
		public SkuDetailInfo appWareData;

		public class SkuDetailInfo {

			@SerializedName("wareId")
			public String wareId;

			/**
			 * Filled from the short key wname.
			 */
			@SerializedName("wname")
			public String wareName;

			@SerializedName("jdPrice")
			public String jdPrice;

			@SerializedName("marketPrice")
			public String marketPrice;

			@SerializedName("city")
			public CityItem city;

			/**
			 * city, province and country each hold an id and a name as strings, in separate
			 * classes of the same shape.
			 */
			@SerializedName("province")
			public ProvinceItem province;

			@SerializedName("country")
			public CountryItem country;

			/**
			 * The JSON key is verder while the field is vendor; only that exact key spelling fills
			 * it.
			 */
			@SerializedName("verder")
			public String vendor;

			@SerializedName("active")
			public ActiveItem active;

			/**
			 * tip is filled from the key tishi, while tipList is read separately as pairs of a
			 * name and an image URL.
			 */
			@SerializedName("tishi")
			public String tip;

			@SerializedName("tipList")
			public ArrayList<TipItem> tipList;

			@SerializedName("images")
			public ArrayList<ImageItem> images;

			/**
			 * Maps each string key to a list of strings; the keys are whatever the JSON object
			 * contains.
			 */
			@SerializedName("promotion")
			public Map<String, ArrayList<String>> promotion;

			@SerializedName("proColors")
			public ArrayList<ColorItem> proColors;
			
			@SerializedName("colorName")
			public String colorName;

			@SerializedName("proSizes")
			public ArrayList<SizeItem> proSizes;

			@SerializedName("darenViews")
			public DarenInfo darenInfo;

			@SerializedName("commentData")
			public CommentData commentData;

			/**
			 * stockStatus and redSkuFlag are strings, not numbers or booleans, so any checks on
			 * them compare text.
			 */
			@SerializedName("stockStatus")
			public String stockStatus;

			@SerializedName("redSkuFlag")
			public String redSkuFlag;
			
			@SerializedName("sizeName")
			public String sizeName;
			
			@SerializedName("discount")
			public String discount;

			/**
			 * CommentData keeps totalCount and praiseDegree as integers, plus a list of
			 * CommentItem.
			 */
			public class CommentData {

				@SerializedName("totalCount")
				public int totalCount;

				@SerializedName("praiseDegree")
				public int praiseDegree;

				@SerializedName("commentList")
				public ArrayList<CommentItem> commentList;

				/**
				 * Each comment has a publish time string, a star count, a nickname, its text and a
				 * list of CommentImage URLs.
				 */
				public class CommentItem {
					@SerializedName("publishTime")
					public String publishTime;

					@SerializedName("imgList")
					public ArrayList<CommentImage> imgList;

					@SerializedName("content")
					public String content;

					@SerializedName("starNum")
					public int starNum;

					@SerializedName("nickName")
					public String nickName;

					public class CommentImage {
						@SerializedName("orgImgUrl")
						public String orgImgUrl;
					}

				}

			}

			public class ActiveItem {
				@SerializedName("id")
				public long id;

				/**
				 * remainMs is read from the key remainMSString and stays a string, so it must be
				 * parsed before any time arithmetic.
				 */
				@SerializedName("remainMSString")
				public String remainMs;
			}

			public class CityItem {
				@SerializedName("id")
				public String id;
				@SerializedName("name")
				public String name;
			}

			public class ProvinceItem {
				@SerializedName("id")
				public String id;
				@SerializedName("name")
				public String name;
			}

			public class CountryItem {
				@SerializedName("id")
				public String id;
				@SerializedName("name")
				public String name;
			}

			public class ImageItem {
				@SerializedName("wareImgUrl")
				public String wareImgUrl;
			}

			public class TipItem {
				@SerializedName("name")
				public String name;
				@SerializedName("imageUrl")
				public String imageUrl;
			}

			/**
			 * Maps the keys darenImg, darenViews and darenName, with darenViews read into the
			 * field views.
			 */
			public class DarenInfo {
				@SerializedName("darenImg")
				public String darenImg;
				@SerializedName("darenViews")
				public String views;
				@SerializedName("darenName")
				public String darenName;
			}

			/**
			 * ColorItem and SizeItem each pair a display name with the wareId of that variant.
			 */
			public class ColorItem {
				@SerializedName("name")
				public String name;

				@SerializedName("wareId")
				public String wareId;
			}

			public class SizeItem {
				
				@SerializedName("wareId")
				public String wareId;
				
				@SerializedName("name")
				public String name;
			}

		}

	}

}
