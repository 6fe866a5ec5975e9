/*
 * Posts the inherited request parameters, with the login cookie from the "redapp_configure"
 * preferences, to the coFetchSendWaysList endpoint and turns the JSON reply into a
 * CoFetchSendWaysListBean held in resultObj. parse makes the network call and hands the body to
 * parseObject. parseObject walks shipmentTypesInfo, then its ShipmentTypes array, and for each
 * item reads Promise411, three option arrays, the scalar fields and Promise311 with its days and
 * hours. Nested objects and lists are taken from the bean's own getters and filled in place. Most
 * keys are optional and checked with ObjectUtil.containsKey, but a few nested ones are read
 * unconditionally, so a missing one ends parsing through the catch.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.redapp.bean.CoFetchSendWaysListBean;
import com.jd.redapp.bean.CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType;
import com.jd.redapp.bean.CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.Promise311;
import com.jd.redapp.bean.CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.Promise311.day;
import com.jd.redapp.bean.CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.Promise311.day.hour;
import com.jd.redapp.bean.CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.Promise311.promiseSendPay;
import com.jd.redapp.bean.CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.Promise311.promiseTime;
import com.jd.redapp.bean.CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.Promise411;
import com.jd.redapp.bean.CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.SupCodTime;
import com.jd.redapp.bean.CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.SupInform;
import com.jd.redapp.bean.CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.SupPaymentWay;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ObjectUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoFetchSendWaysListRequest extends Request {

	public CoFetchSendWaysListRequest(Context context) {
		super(context);
	}

	@Override
	public Request parse() {
		SharedPreferences sp = context.getSharedPreferences(
				"redapp_configure", Context.MODE_PRIVATE);
		String url = "http://m.shop.example/app/api/coFetchSendWaysList.html";
		// The empty-string default means a user with no stored cookie sends "" rather than null.
		String cookie = sp.getString("key_cookie", "");
		String result = HttpUtil.executePost(url, cookie, params, context);
		// The result code is set from the raw string before parsing, so it is recorded even when
		// parseObject returns null.
		setResultCode(result);
		resultObj = parseObject(result);
		return this;
	}

	/**
	 * Returns null only for a null, empty or literal "null" body; for any other input it returns a
	 * bean, which may be only partly filled if parsing threw.
	 */
	public Object parseObject(String result) {
		CoFetchSendWaysListBean coFetchSendWaysListBean = null;
		if (result == null || "".equals(result) || "null".equals(result)) {
			return coFetchSendWaysListBean;
		}
		// The bean is created before the try, so a parse failure still returns it with whatever
		// fields were set before the exception.
		coFetchSendWaysListBean = new CoFetchSendWaysListBean();
		try {
			JSONObject jsonObject = new JSONObject(result);
			// "code" is read without a key check, so if it is missing or not a number the
			// exception skips everything below and the bean keeps its defaults.
			coFetchSendWaysListBean.setCode(jsonObject.getInt("code"));
			CoFetchSendWaysListBean.shipmentTypesInfo shipmentTypesInfo = coFetchSendWaysListBean
					.getShipmentTypesInfo();
			if (ObjectUtil.containsKey(jsonObject, "shipmentTypesInfo")) {
				JSONObject jsonObjectChild = jsonObject
						.getJSONObject("shipmentTypesInfo");
				if (ObjectUtil.containsKey(jsonObjectChild, "Flag")) {
					shipmentTypesInfo.setFlag(jsonObjectChild
							.getBoolean("Flag"));
				}
				List<ShipmentType> shipmentTypes = shipmentTypesInfo
						.getShipmentTypes();
				if (ObjectUtil.containsKey(jsonObjectChild, "ShipmentTypes")) {
					JSONArray jsonArray = jsonObjectChild
							.getJSONArray("ShipmentTypes");
					// Each array element becomes a new ShipmentType that is appended only at the
					// end of its iteration, so an exception mid-item drops that item while earlier
					// items stay in the list.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
						ShipmentType shipmentType = new ShipmentType();
						// Promise411 is obtained from the fresh ShipmentType and filled in place;
						// if the item has no "Promise411" key it keeps its default values.
						Promise411 promise411 = shipmentType.getPromise411();
						if (ObjectUtil
								.containsKey(jsonObjectItem, "Promise411")) {
							JSONObject promise411JsonObject = jsonObjectItem
									.getJSONObject("Promise411");
							if (ObjectUtil.containsKey(promise411JsonObject,
									"promiseType")) {
								promise411.setPromiseType(promise411JsonObject
										.getInt("promiseType"));
							}
							if (ObjectUtil.containsKey(promise411JsonObject,
									"grayMsg")) {
								promise411.setGrayMsg(promise411JsonObject
										.getString("grayMsg"));
							}
							if (ObjectUtil.containsKey(promise411JsonObject,
									"selected")) {
								promise411.setSelected(promise411JsonObject
										.getBoolean("selected"));
							}
							if (ObjectUtil.containsKey(promise411JsonObject,
									"support")) {
								promise411.setSupport(promise411JsonObject
										.getBoolean("support"));
							}
							if (ObjectUtil.containsKey(promise411JsonObject,
									"carriageMoney")) {
								promise411.setCarriageMoney(promise411JsonObject
										.getInt("carriageMoney"));
							}
							if (ObjectUtil.containsKey(promise411JsonObject,
									"sendMsg")) {
								promise411.setSendMsg(promise411JsonObject
										.getString("sendMsg"));
							}
							if (ObjectUtil.containsKey(promise411JsonObject,
									"promiseMsg")) {
								promise411.setPromiseMsg(promise411JsonObject
										.getString("promiseMsg"));
							}
							if (ObjectUtil.containsKey(promise411JsonObject,
									"grayFlag")) {
								promise411.setGrayFlag(promise411JsonObject
										.getBoolean("grayFlag"));
							}
						}
						// SupPaymentWay, SupCodTime and SupInforms share one shape: each element
						// yields an object with optional Name, Id and CanSelected, appended in
						// array order to the list returned by the ShipmentType's getter.
						if (ObjectUtil
								.containsKey(jsonObjectItem, "SupPaymentWay")) {
							JSONArray jsonArraySupPaymentWay = jsonObjectItem
									.getJSONArray("SupPaymentWay");
							List<SupPaymentWay> supPaymentWays = shipmentType
									.getSupPaymentWay();
							for (int j = 0; j < jsonArraySupPaymentWay.length(); j++) {
								JSONObject supPaymentWayJsonObject = jsonArraySupPaymentWay
										.getJSONObject(j);
								SupPaymentWay supPaymentWay = new SupPaymentWay();
								if (ObjectUtil.containsKey(
										supPaymentWayJsonObject, "Name")) {
									supPaymentWay
											.setName(supPaymentWayJsonObject
													.getString("Name"));
								}
								if (ObjectUtil.containsKey(
										supPaymentWayJsonObject, "Id")) {
									supPaymentWay
											.setId(supPaymentWayJsonObject
													.getInt("Id"));
								}
								if (ObjectUtil.containsKey(
										supPaymentWayJsonObject,
										"CanSelected")) {
									supPaymentWay
											.setCanSelected(supPaymentWayJsonObject
													.getBoolean("CanSelected"));
								}
								supPaymentWays.add(supPaymentWay);
							}
						}
						if (ObjectUtil.containsKey(jsonObjectItem,
								"SupCodTime")) {
							JSONArray jsonArraySupCodTime = jsonObjectItem
									.getJSONArray("SupCodTime");
							List<SupCodTime> supCodTimes = shipmentType
									.getSupCodTime();
							for (int k = 0; k < jsonArraySupCodTime.length(); k++) {
								JSONObject supCodTimeJsonObject = jsonArraySupCodTime
										.getJSONObject(k);
								SupCodTime supCodTime = new SupCodTime();
								if (ObjectUtil.containsKey(
										supCodTimeJsonObject, "Name")) {
									supCodTime
											.setName(supCodTimeJsonObject
													.getString("Name"));
								}
								if (ObjectUtil.containsKey(
										supCodTimeJsonObject, "Id")) {
									supCodTime
											.setId(supCodTimeJsonObject
													.getInt("Id"));
								}
								if (ObjectUtil.containsKey(
										supCodTimeJsonObject, "CanSelected")) {
									supCodTime
											.setCanSelected(supCodTimeJsonObject
													.getBoolean("CanSelected"));
								}
								supCodTimes.add(supCodTime);
							}
						}
						if (ObjectUtil.containsKey(jsonObjectItem,
								"SupInforms")) {
							JSONArray jsonArraySupInforms = jsonObjectItem
									.getJSONArray("SupInforms");
							List<SupInform> supInforms = shipmentType
									.getSupInforms();
							for (int l = 0; l < jsonArraySupInforms.length(); l++) {
								JSONObject supInformJsonObject = jsonArraySupInforms
										.getJSONObject(l);
								SupInform supInform = new SupInform();
								if (ObjectUtil.containsKey(
										supInformJsonObject, "Name")) {
									supInform.setName(supInformJsonObject
											.getString("Name"));
								}
								if (ObjectUtil.containsKey(
										supInformJsonObject, "Id")) {
									supInform.setId(supInformJsonObject
											.getInt("Id"));
								}
								if (ObjectUtil.containsKey(
										supInformJsonObject, "CanSelected")) {
									supInform
											.setCanSelected(supInformJsonObject
													.getBoolean("CanSelected"));
								}
								supInforms.add(supInform);
							}
						}
						// Each scalar field of the item is set only when its key is present,
						// otherwise the ShipmentType keeps its default; the fields do not depend
						// on each other, so their order does not matter.
						if (ObjectUtil.containsKey(jsonObjectItem, "CanInform")) {
							shipmentType.setCanInform(jsonObjectItem
									.getBoolean("CanInform"));
						}
						if (ObjectUtil.containsKey(jsonObjectItem,
								"CanNightShip")) {
							shipmentType.setCanNightShip(jsonObjectItem
									.getBoolean("CanNightShip"));
						}
						if (ObjectUtil.containsKey(jsonObjectItem,
								"Description")) {
							shipmentType.setDescription(jsonObjectItem
									.getString("Description"));
						}
						if (ObjectUtil.containsKey(jsonObjectItem, "Freight")) {
							// getInt truncates a fractional number, so a Freight of 6.5 would be
							// stored as 6.
							shipmentType.setFreight(jsonObjectItem
									.getInt("Freight"));
						}
						if (ObjectUtil.containsKey(jsonObjectItem, "Fee")) {
							shipmentType.setFee(jsonObjectItem.getInt("Fee"));
						}
						if (ObjectUtil.containsKey(jsonObjectItem,
								"ShipOtherFee")) {
							shipmentType.setShipOtherFee(jsonObjectItem
									.getInt("ShipOtherFee"));
						}
						if (ObjectUtil.containsKey(jsonObjectItem, "Selected")) {
							shipmentType.setSelected(jsonObjectItem
									.getBoolean("Selected"));
						}
						if (ObjectUtil.containsKey(jsonObjectItem, "Name")) {
							shipmentType.setName(jsonObjectItem
									.getString("Name"));
						}
						if (ObjectUtil.containsKey(jsonObjectItem, "Days")) {
							shipmentType.setDays(jsonObjectItem
									.getString("Days"));
						}
						if (ObjectUtil.containsKey(jsonObjectItem, "Id")) {
							shipmentType.setId(jsonObjectItem.getInt("Id"));
						}
						if (ObjectUtil.containsKey(jsonObjectItem,
								"CanShipTime")) {
							shipmentType.setCanShipTime(jsonObjectItem
									.getBoolean("CanShipTime"));
						}
						if (ObjectUtil.containsKey(jsonObjectItem, "CanPayWay")) {
							shipmentType.setCanPayWay(jsonObjectItem
									.getBoolean("CanPayWay"));
						}
						// Unlike Promise411, the Promise311 object is fetched from the
						// ShipmentType only when the key exists, and its nested promiseSendPay and
						// days are then required.
						if (ObjectUtil
								.containsKey(jsonObjectItem, "Promise311")) {
							Promise311 promise311 = shipmentType
									.getPromise311();
							JSONObject promise311JsonObject = jsonObjectItem
									.getJSONObject("Promise311");
							if (ObjectUtil.containsKey(promise311JsonObject,
									"promiseType")) {
								promise311.setPromiseType(promise311JsonObject
										.getInt("promiseType"));
							}
							if (ObjectUtil.containsKey(promise311JsonObject,
									"selected")) {
								promise311.setSelected(promise311JsonObject
										.getBoolean("selected"));
							}
							if (ObjectUtil.containsKey(promise311JsonObject,
									"promiseTimeRange")) {
								promise311
										.setPromiseTimeRange(promise311JsonObject
												.getString("promiseTimeRange"));
							}
							if (ObjectUtil.containsKey(promise311JsonObject,
									"support")) {
								promise311.setSupport(promise311JsonObject
										.getBoolean("support"));
							}
							if (ObjectUtil.containsKey(promise311JsonObject,
									"promiseDate")) {
								promise311.setPromiseDate(promise311JsonObject
										.getString("promiseDate"));
							}
							if (ObjectUtil.containsKey(promise311JsonObject,
									"promise311Tip")) {
								promise311
										.setPromise311Tip(promise311JsonObject
												.getString("promise311Tip"));
							}
							if (ObjectUtil.containsKey(promise311JsonObject,
									"show311Text")) {
								promise311.setShow311Text(promise311JsonObject
										.getString("show311Text"));
							}
							// "promiseSendPay" is read with getJSONObject and no key check, so a
							// Promise311 without it throws here; the catch then ends the whole
							// parse, and this ShipmentType and all later ones are never added.
							JSONObject promiseSendPayJsonObject = promise311JsonObject
									.getJSONObject("promiseSendPay");
							promiseSendPay promiseSendPay = promise311
									.getPromiseSendPay();
							// The keys "1", "30" and "35" map in that order to setOne, setTwo and
							// setThree, and each is optional.
							if (ObjectUtil.containsKey(
									promiseSendPayJsonObject, "1")) {
								promiseSendPay
										.setOne(promiseSendPayJsonObject
												.getInt("1"));
							}
							if (ObjectUtil.containsKey(
									promiseSendPayJsonObject, "30")) {
								promiseSendPay
										.setTwo(promiseSendPayJsonObject
												.getInt("30"));
							}
							if (ObjectUtil.containsKey(
									promiseSendPayJsonObject, "35")) {
								promiseSendPay
										.setThree(promiseSendPayJsonObject
												.getInt("35"));
							}
							// A missing promiseTime is replaced by an empty object, so the three
							// checks below all fail and the time fields keep their defaults
							// instead of the parse aborting.
							JSONObject promiseTimeJsonObject = promise311JsonObject
									.has("promiseTime") ? promise311JsonObject
									.getJSONObject("promiseTime") : new JSONObject();
							promiseTime promiseTime = promise311
									.getPromiseTime();
							if (ObjectUtil.containsKey(
									promiseTimeJsonObject, "1")) {
								// Here the keys are "1", "2" and "3", mapped to setOne, setTwo and
								// setThree.
								promiseTime.setOne(promiseTimeJsonObject
										.getInt("1"));
							}
							if (ObjectUtil.containsKey(
									promiseTimeJsonObject, "2")) {
								promiseTime.setTwo(promiseTimeJsonObject
										.getInt("2"));
							}
							if (ObjectUtil.containsKey(
									promiseTimeJsonObject, "3")) {
								promiseTime.setThree(promiseTimeJsonObject
										.getInt("3"));
							}
							// "days" is required in the same way as promiseSendPay; an empty array
							// just leaves the days list unchanged.
							JSONArray daysArray = promise311JsonObject
									.getJSONArray("days");
							List<day> days = promise311.getDays();
							for (int m = 0; m < daysArray.length(); m++) {
								JSONObject dayObject = daysArray
										.getJSONObject(m);
								day day = new day();
								if (ObjectUtil.containsKey(dayObject, "date")) {
									day.setDate(dayObject.getString("date"));
								}
								if (ObjectUtil.containsKey(dayObject, "week")) {
									day.setWeek(dayObject.getString("week"));
								}
								// Each day must carry an "hours" array, and the day is appended
								// only after all its hours, so a failure in any hour drops the
								// whole day.
								JSONArray hoursArray = dayObject
										.getJSONArray("hours");
								List<hour> hours = day.getHours();
								for (int n = 0; n < hoursArray.length(); n++) {
									JSONObject hourObject = hoursArray
											.getJSONObject(n);
									hour hour = new hour();
									if (ObjectUtil.containsKey(hourObject,
											"promiseTimeRange")) {
										hour.setPromiseTimeRange(hourObject
												.getString("promiseTimeRange"));
									}
									if (ObjectUtil.containsKey(hourObject,
											"isCanSelected")) {
										hour.setIsCanSelected(hourObject
												.getBoolean("isCanSelected"));
									}
									// The hour-level promiseSendPay uses the same "1", "30", "35"
									// to One, Two, Three mapping as the Promise311-level one.
									CoFetchSendWaysListBean.shipmentTypesInfo.ShipmentType.Promise311.day.hour.promiseSendPay promiseSendPayHour = hour
											.getPromiseSendPay();
									// hourObject is overwritten with its promiseSendPay child, so
									// any field read from the hour itself has to sit above this
									// line; below it, keys resolve against the child.
									hourObject = hourObject
											.getJSONObject("promiseSendPay");
									if (ObjectUtil.containsKey(hourObject, "1")) {
										promiseSendPayHour.setOne(hourObject
												.getInt("1"));
									}
									if (ObjectUtil.containsKey(hourObject, "30")) {
										promiseSendPayHour.setTwo(hourObject
												.getInt("30"));
									}
									if (ObjectUtil.containsKey(hourObject, "35")) {
										promiseSendPayHour.setThree(hourObject
												.getInt("35"));
									}
									hours.add(hour);
								}
								days.add(day);
							}
						}
						// The item is added only after its Promise311 section, so it appears in
						// the list only when everything above succeeded for it.
						shipmentTypes.add(shipmentType);
					}
				}
			}
		} catch (Exception e) {
			// Every exception, including a JSONException from a required key, is logged at debug
			// level and swallowed; the returned bean carries no mark of being partial.
			LogUtils.d(TAG, "Exception:" + e.getMessage());
		}
		return coFetchSendWaysListBean;
	}

}
