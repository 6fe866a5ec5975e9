/*
 * Holds a shopping-cart response as plain serializable fields: a status code and message, an image
 * domain string, and one CartInfo with the cart's totals and contents. CartInfo keeps lists of
 * Skus and Suits plus a cart-level Gift list. Each Suits holds its own Skus list and two Gift
 * lists, and each Skus holds a Gift list, so Gift objects appear in four kinds of list. No method
 * computes anything: each setter stores the value or reference passed and each getter returns it
 * unchanged, so totals, counts and flags agree only as far as whatever fills them makes them
 * agree.
 */
package com.jd.redapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so every object reachable from it must be serializable too, or writing it throws
 * NotSerializableException; that includes each nested class and any list stored through a setter.
 */
public class CartListData implements Serializable {
	/**
	 * Null until setcartInfo is called, because no default instance is created as for the nested
	 * lists, so callers must check getcartInfo for null.
	 */
	private CartInfo cartInfo;
	private String imageDomain;
	private String message;
	/**
	 * Primitive int, so a response that never sets a code reads as 0 rather than null.
	 */
	private int code;

	public void setcartInfo(CartInfo cartinfo) {
		this.cartInfo = cartinfo;
	}

	public CartInfo getcartInfo() {
		return this.cartInfo;
	}

	public void setimageDomain(String imageDomain) {
		this.imageDomain = imageDomain;
	}

	/**
	 * The only getter for imageDomain is spelled geimageDomain, and callers must use that exact
	 * name.
	 */
	public String geimageDomain() {
		return this.imageDomain;
	}

	public void setmessage(String message) {
		this.message = message;
	}

	public String getmessage() {
		return this.message;
	}

	public void setcode(int code) {
		this.code = code;
	}

	public int getcode() {
		return this.code;
	}

	/**
	 * Cart contents and totals. Counts are ints that default to 0 and flags default to false.
	 * Prices, discounts and limits are Strings that stay null until set, so any arithmetic on them
	 * needs a null check and parsing first.
	 */
	public static class CartInfo implements Serializable {
		/**
		 * Fixed at 1, so a serialized CartInfo stays readable after fields are added or removed;
		 * fields absent from the stream get their default values.
		 */
		private static final long serialVersionUID = 1l;

		/**
		 * An int here, while Skus, Gift and Suits each keep their own rePrice as a String.
		 */
		private int rePrice;
		
		/**
		 * The three lists start as empty ArrayLists, so their getters return an empty list rather
		 * than null until a setter stores null. Setters keep the caller's reference and getters
		 * return the live list, so edits made on either side change this bean.
		 */
		private List<Skus> skus = new ArrayList<Skus>();
		private List<Suits> suits = new ArrayList<Suits>();
		private List<Skus.Gift> Gifts = new ArrayList<Skus.Gift>();

		private int cartNum;
		/**
		 * Written by setitemNum and read by getitemNum; no accessors carry the name Num.
		 */
		private int Num;
		private String orgTotalPrice;
		private String totalDiscount;
		
		
		public void setrePrice(int rePrice) {
			this.rePrice = rePrice;
		}

		public int getrePrice() {
			return this.rePrice;
		}
		public void setskus(List<Skus> skus) {
			this.skus = skus;
		}

		public List<Skus> getskus() {
			return this.skus;
		}

		public void setsuits(List<Suits> suits) {
			this.suits = suits;
		}

		public List<Suits> getsuits() {
			return this.suits;
		}
		public void setGifts(List<Skus.Gift> gifts) {
			this.Gifts = gifts;
		}

		public List<Skus.Gift> getGifts() {
			return this.Gifts;
		}

		private boolean hasDaJiaDian;

		public void sethasDaJiaDian(boolean hasDaJiaDian) {
			this.hasDaJiaDian = hasDaJiaDian;
		}

		public boolean gethasDaJiaDian() {
			return this.hasDaJiaDian;
		}

		public void setcartNum(int cartNum) {
			this.cartNum = cartNum;
		}

		public int getcartNum() {
			return this.cartNum;
		}

		public void setitemNum(int itemNum) {
			this.Num = itemNum;
		}

		public int getitemNum() {
			return this.Num;
		}

		private int checkedWareNum;

		public void setcheckedWareNum(int checkedWareNum) {
			this.checkedWareNum = checkedWareNum;
		}

		public int getcheckedWareNum() {
			return this.checkedWareNum;
		}

		/**
		 * Stored as given and never recomputed when the skus or suits lists change.
		 */
		private boolean empty;

		public void setempty(boolean empty) {
			this.empty = empty;
		}

		public boolean getempty() {
			return this.empty;
		}

		private String totalPriceShow;

		public void settotalPriceShow(String totalPriceShow) {
			this.totalPriceShow = totalPriceShow;
		}

		public String gettotalPriceShow() {
			return this.totalPriceShow;
		}

		public void setorgTotalPrice(String orgTotalPrice) {
			this.orgTotalPrice = orgTotalPrice;
		}

		public String getorgTotalPrice() {
			return this.orgTotalPrice;
		}

		/**
		 * Limits are Strings, unlike the int counts cartNum and checkedWareNum, so comparing a
		 * count with its limit requires parsing first.
		 */
		private String limitWareNum;
		private String limitCartNum;

		public void settotalDiscount(String totalDiscount) {
			this.totalDiscount = totalDiscount;
		}

		public String gettotalDiscount() {
			return this.totalDiscount;
		}

		public void setlimitWareNum(String limitWareNum) {
			this.limitWareNum = limitWareNum;
		}

		public String getlimitWareNum() {
			return this.limitWareNum;
		}

		public void setlimitCartNum(String limitCartNum) {
			this.limitCartNum = limitCartNum;
		}

		public String getlimitCartNum() {
			return this.limitCartNum;
		}

		/**
		 * One cart line. Every value except sgFlag and isFromSuit is a String, quantities and
		 * prices included, so numeric use needs parsing. Nothing here checks that suitid matches
		 * any Suits entry.
		 */
		public static class Skus implements Serializable {
			private static final long serialVersionUID = 1l;

			public void setsuittype(String suittype) {
				this.suittype = suittype;
			}


			public String getsuittype() {
				return this.suittype;
			}


			public void setsuitid(String suitid) {
				this.suitid = suitid;
			}


			public String getsuitid() {
				return this.suitid;
			}


			public void setsuitnum(String suitnum) {
				this.suitnum = suitnum;
			}


			public String getsuitnum() {
				return this.suitnum;
			}

			public void setsgFlag(boolean sgFlag) {
				this.sgFlag = sgFlag;
			}

			public boolean getsgFlag() {
				return this.sgFlag;
			}

			public void setname(String name) {
				this.name = name;
			}

			public String getname() {
				return this.name;
			}

			public void setsize(String size) {
				this.size = size;
			}

			public String getsize() {
				return this.size;
			}

			public void setcolor(String color) {
				this.color = color;
			}

			public String getcolor() {
				return this.color;
			}

			public void setnum(String num) {
				this.num = num;
			}

			public String getnum() {
				return this.num;
			}

			public void setimgUrl(String imgUrl) {
				this.imgUrl = imgUrl;
			}

			public String getimgUrl() {
				return this.imgUrl;
			}

			public void setskuid(String skuid) {
				this.skuid = skuid;
			}

			public String getskuid() {
				return this.skuid;
			}

			public void setdiscount(String discount) {
				this.discount = discount;
			}

			public String getdiscount() {
				return this.discount;
			}

			public void setrePrice(String rePrice) {
				this.rePrice = rePrice;
			}

			public String getrePrice() {
				return this.rePrice;
			}

			public void setpriceShow(String priceShow) {
				this.priceShow = priceShow;
			}

			public String getpriceShow() {
				return this.priceShow;
			}

			public void setawardType(String awardType) {
				this.awardType = awardType;
			}

			public String getawardType() {
				return this.awardType;
			}

			public void setcheckType(String checkType) {
				this.checkType = checkType;
			}

			public String getcheckType() {
				return this.checkType;
			}

			public void setpriceImg(String priceImg) {
				this.priceImg = priceImg;
			}

			public String getpriceImg() {
				return this.priceImg;
			}

			public void setyb(String yb) {
				this.yb = yb;
			}

			public String getyb() {
				return this.yb;
			}

			public void settargetId(String targetId) {
				this.targetId = targetId;
			}

			public String gettargetId() {
				return this.targetId;
			}

			public void setorgPrice(String orgPrice) {
				this.orgPrice = orgPrice;
			}

			public String getorgPrice() {
				return this.orgPrice;
			}

			public void setisFromSuit(boolean isFromSuit) {
				this.isFromSuit = isFromSuit;
			}

			public boolean getisFromSuit() {
				return this.isFromSuit;
			}


			private String suittype;
			private String suitid;
			private String suitnum;
			private boolean sgFlag;
			private String name;
			private String size;
			private String color;
			/**
			 * Quantity is a String here, unlike Gift.Num and CartInfo.cartNum, which are ints.
			 */
			private String num;
			private String imgUrl;
			private String skuid;
			private String discount;
			private String rePrice;
			private String priceShow;
			private String awardType;
			private String checkType;
			private String priceImg;
			private String yb;
			/**
			 * A String here while Gift.targetId is an int, so copying between them needs
			 * conversion.
			 */
			private String targetId;
			private String orgPrice;
			private boolean isFromSuit;
			/**
			 * Starts empty and is replaced whole by setGifts; a null passed in is stored as is.
			 */
			private List<Gift> Gifts = new ArrayList<Gift>();

			
			public void setGifts(List<Gift> gifts) {
				this.Gifts = gifts;
			}

			public List<Gift> getGifts() {
				return this.Gifts;
			}
			
			/**
			 * Gift record used by four lists: CartInfo.Gifts, Skus.Gifts, Suits.Gifts and
			 * Suits.CanSelectGifts. Id, Num, AwardType, CheckType, targetId and Point are ints
			 * defaulting to 0, while the price and discount values are Strings.
			 */
			public static class Gift implements Serializable {
				private static final long serialVersionUID = 1l;
				
				private String IdForOldVersion;

				public void setIdForOldVersion(String IdForOldVersion) {
					this.IdForOldVersion = IdForOldVersion;
				}

				public String getIdForOldVersion() {
					return this.IdForOldVersion;
				}
				
				/**
				 * Two identifiers coexist, this int Id and the String IdForOldVersion, and setting
				 * one never updates the other.
				 */
				private int Id;

				public void setId(int Id) {
					this.Id = Id;
				}

				public int getId() {
					return this.Id;
				}

				private String Name;

				public void setName(String Name) {
					this.Name = Name;
				}

				public String getName() {
					return this.Name;
				}

				private String Price;

				public void setPrice(String Price) {
					this.Price = Price;
				}

				public String getPrice() {
					return this.Price;
				}

				private int Num;

				public void setNum(int Num) {
					this.Num = Num;
				}

				public int getNum() {
					return this.Num;
				}

				/**
				 * An int here while Skus.awardType is a String; CheckType below likewise differs
				 * from Skus.checkType.
				 */
				private int AwardType;

				public void setAwardType(int AwardType) {
					this.AwardType = AwardType;
				}

				public int getAwardType() {
					return this.AwardType;
				}

				private String ImgUrl;

				public void setImgUrl(String ImgUrl) {
					this.ImgUrl = ImgUrl;
				}

				public String getImgUrl() {
					return this.ImgUrl;
				}

				private String RePrice;

				public void setRePrice(String RePrice) {
					this.RePrice = RePrice;
				}

				public String getRePrice() {
					return this.RePrice;
				}

				private String isYb;

				public void setisYb(String isYb) {
					this.isYb = isYb;
				}

				public String getisYb() {
					return this.isYb;
				}

				private int CheckType;

				public void setCheckType(int CheckType) {
					this.CheckType = CheckType;
				}

				public int getCheckType() {
					return this.CheckType;
				}

				private String PriceImg;

				public void setPriceImg(String PriceImg) {
					this.PriceImg = PriceImg;
				}

				public String getPriceImg() {
					return this.PriceImg;
				}

				private String PriceShow;

				public void setPriceShow(String PriceShow) {
					this.PriceShow = PriceShow;
				}

				public String getPriceShow() {
					return this.PriceShow;
				}

				private int targetId;

				public void settargetId(int targetId) {
					this.targetId = targetId;
				}

				public int gettargetId() {
					return this.targetId;
				}

				private int Point;

				public void setPoint(int Point) {
					this.Point = Point;
				}

				public int getPoint() {
					return this.Point;
				}

				private String Discount;

				public void setDiscount(String Discount) {
					this.Discount = Discount;
				}

				public String getDiscount() {
					return this.Discount;
				}

				private String Tags;

				public void setTags(String Tags) {
					this.Tags = Tags;
				}

				public String getTags() {
					return this.Tags;
				}

				/**
				 * A plain String, not a list, even though it shares its name with the Gift lists
				 * of the enclosing types.
				 */
				private String Gifts;

				public void setGifts(String Gifts) {
					this.Gifts = Gifts;
				}

				public String getGifts() {
					return this.Gifts;
				}
			}
		}

		/**
		 * Grouped entry holding its own skus list plus two Gift lists, Gifts and CanSelectGifts,
		 * each starting empty. Every scalar value, including Id, Num, Point and NeedMoney, is a
		 * String.
		 */
		public static class Suits implements Serializable {
			private static final long serialVersionUID = 1l;

			public void setsuitType(String suitType) {
				this.suitType = suitType;
			}

			public String getsuitType() {
				return this.suitType;
			}


			public void setPrice(String Price) {
				this.Price = Price;
			}

			public String getPrice() {
				return this.Price;
			}


			public void setCheckType(String CheckType) {
				this.CheckType = CheckType;
			}

			public String getCheckType() {
				return this.CheckType;
			}


			public void setRePrice(String RePrice) {
				this.RePrice = RePrice;
			}

			public String getRePrice() {
				return this.RePrice;
			}

			public void setSType(String SType) {
				this.SType = SType;
			}

			public String getSType() {
				return this.SType;
			}

			public void setPriceShow(String PriceShow) {
				this.PriceShow = PriceShow;
			}

			public String getPriceShow() {
				return this.PriceShow;
			}

			/**
			 * Kept apart from Gifts, so setting one list leaves the other untouched.
			 */
			public void setCanSelectGifts(List<Skus.Gift> CanSelectGifts) {
				this.CanSelectGifts = CanSelectGifts;
			}

			public List<Skus.Gift> getCanSelectGifts() {
				return this.CanSelectGifts;
			}

			public void setSTip(String STip) {
				this.STip = STip;
			}

			public String getSTip() {
				return this.STip;
			}

			private String suitType;
			private String Id;
			private String Price;
			private String Point;
			private String CheckType;
			private String NeedMoney;
			private String Num;
			private String RePrice;
			private String SType;
			private String PriceShow;
			private String Discount;
			private String STip;
			/**
			 * Separate from CartInfo.skus; if the same Skus object is placed in both lists, edits
			 * to it show in both.
			 */
			private List<Skus> skus = new ArrayList<Skus>();
			private List<Skus.Gift> Gifts = new ArrayList<Skus.Gift>();
			private List<Skus.Gift> CanSelectGifts = new ArrayList<Skus.Gift>();

			public void setId(String Id) {
				this.Id = Id;
			}

			public String getId() {
				return this.Id;
			}


			public void setPoint(String Point) {
				this.Point = Point;
			}

			public String getPoint() {
				return this.Point;
			}
			
			public void setNeedMoney(String NeedMoney) {
				this.NeedMoney = NeedMoney;
			}

			public String getNeedMoney() {
				return this.NeedMoney;
			}

			public void setNum(String Num) {
				this.Num = Num;
			}

			public String getNum() {
				return this.Num;
			}

			/**
			 * The setter is setskus but the getter is getSkus, so calls must use these two
			 * spellings.
			 */
			public void setskus(List<Skus> skus) {
				this.skus = skus;
			}

			public List<Skus> getSkus() {
				return this.skus;
			}

			public void setGifts(List<Skus.Gift> Gifts) {
				this.Gifts = Gifts;
			}

			public List<Skus.Gift> getGifts() {
				return this.Gifts;
			}

			public void setDiscount(String Discount) {
				this.Discount = Discount;
			}

			public String getDiscount() {
				return this.Discount;
			}

		}

	}

}
