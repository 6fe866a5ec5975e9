/*
 * Holds a code and a shipmentTypesInfo container with a flag and a list of ShipmentType options.
 * Each ShipmentType carries fees, names and flags, two promise records (Promise311 and
 * Promise411), and lists of SupPaymentWay, SupCodTime and SupInform entries. Promise311 nests a
 * list of day entries, each with a list of hour slots. Each hour, and Promise311 itself, holds a
 * three-number promiseSendPay record, and Promise311 also holds a three-number promiseTime. Every
 * nested object and list is created when its owner is constructed and has no setter, so callers
 * build the tree by getting and mutating it rather than replacing parts.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;
import java.util.List;

public class CoFetchSendWaysListBean {
	private Integer code;
	/**
	 * The field and its lowercase nested type share the name shipmentTypesInfo. It is built
	 * eagerly with no setter, so all callers share this one instance.
	 */
	private shipmentTypesInfo shipmentTypesInfo = new shipmentTypesInfo();

	public void setCode(Integer code) {
		this.code = code;
	}

	public Integer getCode() {
		return this.code;
	}

	public shipmentTypesInfo getShipmentTypesInfo() {
		return shipmentTypesInfo;
	}

	public static class shipmentTypesInfo {
		private boolean Flag;
		/**
		 * Package-private, unlike its siblings, so code in com.jd.redapp.bean can reassign it
		 * directly. Elsewhere it is reachable only through getShipmentTypes, which returns the
		 * list itself.
		 */
		List<ShipmentType> ShipmentTypes = new ArrayList<ShipmentType>();

		public void setFlag(boolean Flag) {
			this.Flag = Flag;
		}

		public boolean getFlag() {
			return this.Flag;
		}

		public List<ShipmentType> getShipmentTypes() {
			return ShipmentTypes;
		}

		/**
		 * Freight, Fee and ShipOtherFee are Integer, so they start null; the booleans start false.
		 */
		public static class ShipmentType {
			private boolean CanInform;
			/**
			 * Promise411, Promise311 and the three lists are all created with each ShipmentType,
			 * so a freshly built option already has empty lists and blank promise records to fill.
			 */
			private Promise411 Promise411 = new Promise411();
			private boolean CanNightShip;
			private String Description;
			private Integer Freight;
			private Integer Fee;
			private Integer ShipOtherFee;
			private boolean Selected;
			private String Name;
			private List<SupPaymentWay> SupPaymentWay = new ArrayList<SupPaymentWay>();
			private List<SupCodTime> SupCodTime = new ArrayList<SupCodTime>();
			private Promise311 Promise311 = new Promise311();
			/**
			 * Days is a plain String here, separate from Promise311's list of day entries returned
			 * by that class's own getDays.
			 */
			private String Days;
			private Integer Id;
			private boolean CanShipTime;
			private boolean CanPayWay;
			/**
			 * The diamond initializer needs Java 7 or later. This list is read through
			 * getSupInforms at the end of the class.
			 */
			private List<SupInform> supInforms = new ArrayList<>();

			/**
			 * Holds a selection state, a time range string, a list of day entries down to hour
			 * slots, and two three-number records, none of which have setters.
			 */
			public static class Promise311 {
				private Integer promiseType;
				private boolean selected;
				private String promiseTimeRange;
				private boolean support;
				/**
				 * Starts empty; callers add day entries to the list returned by getDays, and each
				 * day in turn exposes its own hours list.
				 */
				private List<day> days = new ArrayList<>();
				/**
				 * The type resolves to Promise311.promiseSendPay, not hour.promiseSendPay. The two
				 * classes have identical fields but are unrelated types, so an instance of one
				 * cannot be assigned to the other.
				 */
				private promiseSendPay promiseSendPay = new promiseSendPay();
				/**
				 * promiseTime has the same one/two/three shape as promiseSendPay but is a third,
				 * unrelated type.
				 */
				private promiseTime promiseTime=new promiseTime();
				private String promise311Tip;
				private String show311Text;
				private String promiseDate;

				public void setPromiseType(Integer promiseType) {
					this.promiseType = promiseType;
				}

				public Integer getPromiseType() {
					return promiseType;
				}

				public void setSelected(boolean selected) {
					this.selected = selected;
				}

				public boolean getSelected() {
					return selected;
				}

				public void setPromiseTimeRange(String promiseTimeRange) {
					this.promiseTimeRange = promiseTimeRange;
				}

				public String getPromiseTimeRange() {
					return promiseTimeRange;
				}

				public void setSupport(boolean support) {
					this.support = support;
				}

				public boolean getSupport() {
					return support;
				}

				public List<day> getDays() {
					return days;
				}

				public void setPromiseDate(String promiseDate) {
					this.promiseDate = promiseDate;
				}

				public String getPromiseDate() {
					return promiseDate;
				}

				public promiseSendPay getPromiseSendPay() {
					return promiseSendPay;
				}

				public void setPromise311Tip(String promise311Tip) {
					this.promise311Tip = promise311Tip;
				}

				public String getPromise311Tip() {
					return promise311Tip;
				}

				public void setShow311Text(String show311Text) {
					this.show311Text = show311Text;
				}

				public String getShow311Text() {
					return show311Text;
				}
				
				public promiseTime getPromiseTime(){
					return promiseTime;
				}

				public static class day {
					private String week;
					private String date;
					/**
					 * The fully qualified type argument names the same hour class declared just
					 * below; a plain hour would resolve the same way.
					 */
					private List<hour> hours = new ArrayList<CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.Promise311.day.hour>();

					public void setDate(String date) {
						this.date = date;
					}

					public String getDate() {
						return date;
					}

					public void setWeek(String week) {
						this.week = week;
					}

					public String getWeek() {
						return week;
					}

					public List<hour> getHours() {
						return hours;
					}

					/**
					 * isCanSelected defaults to false, so an hour that is never explicitly set
					 * reads as not selectable.
					 */
					public static class hour {
						private boolean isCanSelected;
						private String promiseTimeRange;
						/**
						 * Resolves to hour.promiseSendPay, the class nested right below, because
						 * the innermost declaration of that name wins.
						 */
						private promiseSendPay promiseSendPay = new promiseSendPay();

						public void setPromiseTimeRange(String promiseTimeRange) {
							this.promiseTimeRange = promiseTimeRange;
						}

						public String getPromiseTimeRange() {
							return promiseTimeRange;
						}

						public void setIsCanSelected(boolean isCanSelected) {
							this.isCanSelected = isCanSelected;
						}

						public boolean getIsCanSelected() {
							return isCanSelected;
						}

						public promiseSendPay getPromiseSendPay() {
							return promiseSendPay;
						}

						/**
						 * Holds only three boxed numbers, each null until set; nothing here sums
						 * them or checks their range.
						 */
						public static class promiseSendPay {
							private Integer one;
							private Integer two;
							private Integer three;

							public void setOne(Integer one) {
								this.one = one;
							}

							public Integer getOne() {
								return one;
							}

							public void setTwo(Integer two) {
								this.two = two;
							}

							public Integer getTwo() {
								return two;
							}

							public void setThree(Integer three) {
								this.three = three;
							}

							public Integer getThree() {
								return three;
							}
						}
					}
				}

				/**
				 * Same fields as hour.promiseSendPay but a separate class, so copying values
				 * between them has to go field by field through the accessors.
				 */
				public static class promiseSendPay {
					private Integer one;
					private Integer two;
					private Integer three;

					public void setOne(Integer one) {
						this.one = one;
					}

					public Integer getOne() {
						return one;
					}

					public void setTwo(Integer two) {
						this.two = two;
					}

					public Integer getTwo() {
						return two;
					}

					public void setThree(Integer three) {
						this.three = three;
					}

					public Integer getThree() {
						return three;
					}
				}
				public static class promiseTime{
					private Integer one;
					private Integer two;
					private Integer three;

					public void setOne(Integer one) {
						this.one = one;
					}

					public Integer getOne() {
						return one;
					}

					public void setTwo(Integer two) {
						this.two = two;
					}

					public Integer getTwo() {
						return two;
					}

					public void setThree(Integer three) {
						this.three = three;
					}

					public Integer getThree() {
						return three;
					}
				}
			}

		    public void setCanInform(boolean CanInform) {
				this.CanInform = CanInform;
			}

			public boolean getCanInform() {
				return this.CanInform;
			}

			/**
			 * Returns the eagerly created instance itself, so settings made on it persist in this
			 * ShipmentType.
			 */
			public Promise411 getPromise411() {
				return Promise411;
			}

			public void setCanNightShip(boolean CanNightShip) {
				this.CanNightShip = CanNightShip;
			}

			public boolean getCanNightShip() {
				return this.CanNightShip;
			}

			public void setDescription(String Description) {
				this.Description = Description;
			}

			public String getDescription() {
				return this.Description;
			}

			public void setFreight(Integer Freight) {
				this.Freight = Freight;
			}

			public Integer getFreight() {
				return this.Freight;
			}

			public void setFee(Integer Fee) {
				this.Fee = Fee;
			}

			public Integer getFee() {
				return this.Fee;
			}

			public void setShipOtherFee(Integer ShipOtherFee) {
				this.ShipOtherFee = ShipOtherFee;
			}

			public Integer getShipOtherFee() {
				return this.ShipOtherFee;
			}

			public void setSelected(boolean Selected) {
				this.Selected = Selected;
			}

			public boolean getSelected() {
				return this.Selected;
			}

			public void setName(String Name) {
				this.Name = Name;
			}

			public String getName() {
				return this.Name;
			}

			/**
			 * SupPaymentWay, SupCodTime and supInforms are returned as live lists; with no
			 * setters, adding to them is the only way to fill them.
			 */
			public List<SupPaymentWay> getSupPaymentWay() {
				return SupPaymentWay;
			}

			public List<SupCodTime> getSupCodTime() {
				return SupCodTime;
			}

			/**
			 * The fully qualified return type is the same nested Promise311 class; the method
			 * returns the field of that name.
			 */
			public com.jd.redapp.bean.CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.Promise311 getPromise311() {
				return Promise311;
			}

			public void setDays(String Days) {
				this.Days = Days;
			}

			public String getDays() {
				return this.Days;
			}

			public void setId(Integer Id) {
				this.Id = Id;
			}

			public Integer getId() {
				return this.Id;
			}

			public void setCanShipTime(boolean CanShipTime) {
				this.CanShipTime = CanShipTime;
			}

			public boolean getCanShipTime() {
				return this.CanShipTime;
			}

			public void setCanPayWay(boolean CanPayWay) {
				this.CanPayWay = CanPayWay;
			}

			public boolean getCanPayWay() {
				return this.CanPayWay;
			}

			/**
			 * SupPaymentWay, SupCodTime and SupInform have the same shape (CanSelected, Id, Name)
			 * but are separate types, so each list accepts only its own kind.
			 */
			public static class SupPaymentWay {
				private boolean CanSelected;
				private Integer Id;
				private String Name;

				public void setName(String Name) {
					this.Name = Name;
				}

				public String getName() {
					return this.Name;
				}

				public void setId(Integer Id) {
					this.Id = Id;
				}

				public Integer getId() {
					return this.Id;
				}

				public void setCanSelected(boolean CanSelected) {
					this.CanSelected = CanSelected;
				}

				public boolean getCanSelected() {
					return this.CanSelected;
				}
			}

			public static class SupCodTime {
				private boolean CanSelected;
				private Integer Id;
				private String Name;

				public void setName(String Name) {
					this.Name = Name;
				}

				public String getName() {
					return this.Name;
				}

				public void setId(Integer Id) {
					this.Id = Id;
				}

				public Integer getId() {
					return this.Id;
				}

				public void setCanSelected(boolean CanSelected) {
					this.CanSelected = CanSelected;
				}

				public boolean getCanSelected() {
					return this.CanSelected;
				}
			}

			public static class SupInform {
				private boolean CanSelected;
				private Integer Id;
				private String Name;

				public void setName(String Name) {
					this.Name = Name;
				}

				public String getName() {
					return this.Name;
				}

				public void setId(Integer Id) {
					this.Id = Id;
				}

				public Integer getId() {
					return this.Id;
				}

				public void setCanSelected(boolean CanSelected) {
					this.CanSelected = CanSelected;
				}

				public boolean getCanSelected() {
					return this.CanSelected;
				}
			}

			/**
			 * Unlike Promise311, it holds no day or hour tree, only flags, messages and a
			 * carriageMoney amount.
			 */
			public static class Promise411 {
				private Integer promiseType;
				private String grayMsg;
				/**
				 * Public, unlike the other fields, so callers may read or write it directly as
				 * well as through getSupport and setSupport; both routes touch the same value.
				 */
				public boolean support;
				private boolean selected;
				/**
				 * Integer, so it is null until setCarriageMoney runs; unboxing it before then
				 * throws NullPointerException.
				 */
				private Integer carriageMoney;
				private String sendMsg;
				private String promiseMsg;
				/**
				 * grayFlag and grayMsg are stored independently; setting the flag does not fill in
				 * a message.
				 */
				private boolean grayFlag;

				public void setPromiseType(Integer promiseType) {
					this.promiseType = promiseType;
				}

				public Integer getPromiseType() {
					return promiseType;
				}

				public void setGrayMsg(String grayMsg) {
					this.grayMsg = grayMsg;
				}

				public String getGrayMsg() {
					return grayMsg;
				}

				public void setSelected(boolean seleceted) {
					this.selected = seleceted;
				}

				public boolean getSelected() {
					return selected;
				}

				public void setSupport(boolean support) {
					this.support = support;
				}

				public boolean getSupport() {
					return support;
				}

				public void setCarriageMoney(Integer carriageMoney) {
					this.carriageMoney = carriageMoney;
				}

				public Integer getCarriageMoney() {
					return carriageMoney;
				}

				public void setSendMsg(String sendMsg) {
					this.sendMsg = sendMsg;
				}

				public String getSendMsg() {
					return sendMsg;
				}

				public void setPromiseMsg(String promiseMsg) {
					this.promiseMsg = promiseMsg;
				}

				public String getPromiseMsg() {
					return promiseMsg;
				}

				public void setGrayFlag(boolean grayFlag) {
					this.grayFlag = grayFlag;
				}

				public boolean getGrayFlag() {
					return grayFlag;
				}
			}

			public List<SupInform> getSupInforms() {
				return supInforms;
			}

		}
	}
}
