/*
 * Holds a code and a GiftCards container whose list holds GiftCard records with amounts,
 * identifiers, time strings and usage flags. The container and its list are created with the bean
 * and have no setters, so callers fill them in place through getGiftCards().getGiftCardList().
 * Each GiftCard is a flat set of independent fields with one plain getter and setter each, and no
 * accessor validates or converts anything. Boxed fields start as null and boolean fields start as
 * false until set.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;
import java.util.List;

public class CoFetchJdCardListBean {
	/**
	 * Boxed, so it stays null until setCode runs; unboxing getCode() into an int before then
	 * throws NullPointerException.
	 */
	private Integer code;
	/**
	 * The field has the same name as its type, and Java tells them apart by context. It is created
	 * eagerly and never replaced, so every caller of getGiftCards works on this same instance.
	 */
	private GiftCards GiftCards = new GiftCards();

	public void setCode(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return this.code;
	}

	/**
	 * Returns the live instance rather than a copy, so changes made through it are seen by every
	 * other holder of this bean.
	 */
	public GiftCards getGiftCards() {
		return GiftCards;
	}

	public static class GiftCards {
		/**
		 * Primitive, so it reads false until setFlag(true) is called.
		 */
		private boolean Flag;
		/**
		 * Only reachable through getGiftCardList, which hands out this list itself, so adding or
		 * removing elements there changes the bean's contents directly.
		 */
		private List<GiftCard> giftCardList = new ArrayList<GiftCard>();

		public void setFlag(boolean Flag) {
			this.Flag = Flag;
		}

		public boolean getFlag() {
			return this.Flag;
		}

		public List<GiftCard> getGiftCardList() {
			return giftCardList;
		}

		/**
		 * The accessors only store and return values, with no range or null checks, so a negative
		 * Quota or a null Discount is kept as given.
		 */
		public static class GiftCard {
			/**
			 * CanUsed and IsUsed are primitives, so getCanUsed() and getIsUsed() both return false
			 * until they are set.
			 */
			private boolean CanUsed;
			private Integer CouponLimitType;
			private Integer CouponStyle;
			private Integer CouponType;
			private Double Discount;
			private Integer DiscountBind;
			/**
			 * DiscountCurUsed and DiscountCurrentUsed are separate fields with separate accessors;
			 * setting one leaves the other unchanged.
			 */
			private Integer DiscountCurUsed;
			private Integer DiscountCurrentUsed;
			private Integer DiscountUsed;
			private String Id;
			private Integer IdOrder;
			private boolean IsUsed;
			private String Key;
			/**
			 * Discount and LeaveMoney are Double, so they hold binary floating-point values and
			 * may be null.
			 */
			private Double LeaveMoney;
			private Integer OrgId;
			private Integer Pici;
			private String Pin;
			/**
			 * PutOutTime, TimeBegin and TimeEnd are kept as raw strings; nothing here parses them
			 * or checks their order.
			 */
			private String PutOutTime;
			private Integer Quota;
			private Integer RfType;
			private Integer State;
			private String TimeBegin;
			private String TimeEnd;
			private Integer VendorId;

			public void setDiscountBind(Integer DiscountBind) {
				this.DiscountBind = DiscountBind;
			}

			public Integer getDiscountBind() {
				return this.DiscountBind;
			}

			public void setPin(String Pin) {
				this.Pin = Pin;
			}

			public String getPin() {
				return this.Pin;
			}

			public void setKey(String Key) {
				this.Key = Key;
			}

			public String getKey() {
				return this.Key;
			}

			public void setCouponStyle(Integer CouponStyle) {
				this.CouponStyle = CouponStyle;
			}

			public Integer getCouponStyle() {
				return this.CouponStyle;
			}

			public void setCouponLimitType(Integer CouponLimitType) {
				this.CouponLimitType = CouponLimitType;
			}

			public Integer getCouponLimitType() {
				return this.CouponLimitType;
			}

			public void setQuota(Integer Quota) {
				this.Quota = Quota;
			}

			public Integer getQuota() {
				return this.Quota;
			}

			public void setOrgId(Integer OrgId) {
				this.OrgId = OrgId;
			}

			public Integer getOrgId() {
				return this.OrgId;
			}

			public void setDiscount(Double Discount) {
				this.Discount = Discount;
			}

			public Double getDiscount() {
				return this.Discount;
			}

			public void setTimeEnd(String TimeEnd) {
				this.TimeEnd = TimeEnd;
			}

			public String getTimeEnd() {
				return this.TimeEnd;
			}

			public void setRfType(Integer RfType) {
				this.RfType = RfType;
			}

			public Integer getRfType() {
				return this.RfType;
			}

			public void setDiscountCurrentUsed(Integer DiscountCurrentUsed) {
				this.DiscountCurrentUsed = DiscountCurrentUsed;
			}

			public Integer getDiscountCurrentUsed() {
				return this.DiscountCurrentUsed;
			}

			public void setCanUsed(boolean CanUsed) {
				this.CanUsed = CanUsed;
			}

			public boolean getCanUsed() {
				return this.CanUsed;
			}

			public void setPici(Integer Pici) {
				this.Pici = Pici;
			}

			public Integer getPici() {
				return this.Pici;
			}

			public void setTimeBegin(String TimeBegin) {
				this.TimeBegin = TimeBegin;
			}

			public String getTimeBegin() {
				return this.TimeBegin;
			}

			public void setIsUsed(boolean IsUsed) {
				this.IsUsed = IsUsed;
			}

			public boolean getIsUsed() {
				return this.IsUsed;
			}

			public void setDiscountCurUsed(Integer DiscountCurUsed) {
				this.DiscountCurUsed = DiscountCurUsed;
			}

			public Integer getDiscountCurUsed() {
				return this.DiscountCurUsed;
			}

			public void setPutOutTime(String PutOutTime) {
				this.PutOutTime = PutOutTime;
			}

			public String getPutOutTime() {
				return this.PutOutTime;
			}

			public void setState(Integer State) {
				this.State = State;
			}

			public Integer getState() {
				return this.State;
			}

			public void setDiscountUsed(Integer DiscountUsed) {
				this.DiscountUsed = DiscountUsed;
			}

			public Integer getDiscountUsed() {
				return this.DiscountUsed;
			}

			public void setVendorId(Integer VendorId) {
				this.VendorId = VendorId;
			}

			public Integer getVendorId() {
				return this.VendorId;
			}

			public void setCouponType(Integer CouponType) {
				this.CouponType = CouponType;
			}

			public Integer getCouponType() {
				return this.CouponType;
			}

			public void setLeaveMoney(Double LeaveMoney) {
				this.LeaveMoney = LeaveMoney;
			}

			public Double getLeaveMoney() {
				return this.LeaveMoney;
			}

			public void setIdOrder(Integer IdOrder) {
				this.IdOrder = IdOrder;
			}

			public Integer getIdOrder() {
				return this.IdOrder;
			}

			public void setId(String Id) {
				this.Id = Id;
			}

			public String getId() {
				return this.Id;
			}
		}
	}

}
