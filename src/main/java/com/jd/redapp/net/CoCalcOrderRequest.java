/*
 * Asks the server to calculate an order for the stored user pin and maps the JSON reply into a
 * CoCalcOrderBean. parse builds the URL from the pin, sends this.params with the stored cookie,
 * passes the raw reply to setResultCode and stores what parseObject returns in resultObj.
 * parseObject copies the top-level code and messages, then the OrderStr fields, its nested param,
 * and the yunfeeList entries. A parse error is logged and swallowed, so callers may get a partly
 * filled bean rather than an exception.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.CoCalcOrderBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ObjectUtil;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoCalcOrderRequest extends Request {
	
	public CoCalcOrderRequest(Context context){
		super(context);
	}
	
	@Override
	public Request parse() throws Exception {
		// The pin comes from private preferences (mode 0) and defaults to "". URLEncoder turns a
		// space into "+", so "a b" is sent as "a+b". Its checked UnsupportedEncodingException is
		// why parse declares throws Exception.
		String requestURL = "http://m.shop.example/app/api/coCalcOrder.html";
		requestURL += "?userPin="+URLEncoder.encode(context.getSharedPreferences("redapp_configure", 0).getString("key_pin", ""), "UTF-8");
		// request url and params
	    String cookie = context.getSharedPreferences("redapp_configure", 0).getString("key_cookie", "");
	    String result = HttpUtil.executePost(requestURL, cookie, this.params,context);
		// The raw reply reaches setResultCode before any parsing, so it is recorded even when the
		// JSON is malformed.
		setResultCode(result);
		// No try block is needed here, because parseObject catches its own exceptions.
		resultObj = parseObject(result);
		return this;
	}
	
	/**
	 * Returns null only for a null, empty or literal "null" body. Otherwise the bean is created
	 * before parsing starts, so an exception part-way through still returns it, with every field
	 * read before the failure already set.
	 */
	public Object parseObject(String content) {
		CoCalcOrderBean coCalcOrderBean =null;
		if(content!=null&&!"".equals(content)&&!"null".equals(content)){
			coCalcOrderBean = new CoCalcOrderBean();
			try {
			 JSONObject jsonObject =new JSONObject(content); 
			 // code is read without a key check. If it is missing, getInt throws, and the bean
			 // comes back with none of its fields set by this method.
			 coCalcOrderBean.setCode(jsonObject.getInt("code"));
			 // Rpmessage and message are both optional top-level strings.
			 if(ObjectUtil.containsKey(jsonObject, "Rpmessage")){
				 coCalcOrderBean.setRpmessage(jsonObject.getString("Rpmessage"));
			 }
			 if(ObjectUtil.containsKey(jsonObject, "message")){
				 coCalcOrderBean.setMessage(jsonObject.getString("message"));
			 }
			 CoCalcOrderBean.OrderStr orderStr =  coCalcOrderBean.getOrderStr();
			 // orderJObject stays null when OrderStr is absent, and that null is then passed to
			 // every containsKey check below.
			 JSONObject orderJObject = null;
			 if(ObjectUtil.containsKey(jsonObject, "OrderStr")){
				 orderJObject = jsonObject.getJSONObject("OrderStr");
			 }
			 // Each OrderStr field is copied only when its key is present; absent keys leave the
			 // bean's current value. getInt truncates fractions and parses numeric strings, so
			 // 12.5 becomes 12 and "30" becomes 30.
			 if(ObjectUtil.containsKey(orderJObject, "CouponDiscount")){
				 orderStr.setCouponDiscount(orderJObject.getInt("CouponDiscount"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IsCodInform")){
				 // getBoolean accepts a JSON true/false or the strings "true"/"false"; any other
				 // value throws and ends parsing.
				 orderStr.setIsCodInform(orderJObject.getBoolean("IsCodInform"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "TotalFee")){
				 orderStr.setTotalFee(orderJObject.getInt("TotalFee"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "CountryName")){
				 orderStr.setCountryName(orderJObject.getString("CountryName"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "Pin")){
				 orderStr.setPin(orderJObject.getString("Pin"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "UserLevel")){
				 orderStr.setUserLevel(orderJObject.getInt("UserLevel"));
			 }
			 
			 if(ObjectUtil.containsKey(orderJObject, "isUsedVirtualPay")){
				 orderStr.setIsUsedVirtualPay(orderJObject.getBoolean("isUsedVirtualPay"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "PostCustomerId")){
				 orderStr.setPostCustomerId(orderJObject.getString("PostCustomerId"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "InvoiceTitle")){
				 orderStr.setInvoiceTitle(orderJObject.getString("InvoiceTitle"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "isUsedVirtualPay")){
				 orderStr.setIsUsedVirtualPay(orderJObject.getBoolean("isUsedVirtualPay"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IdTown")){
				 orderStr.setIdTown(orderJObject.getInt("IdTown"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "CODTime")){
				 orderStr.setCODTime(orderJObject.getInt("CODTime"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "Where")){
				 orderStr.setWhere(orderJObject.getString("Where"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "InvoiceContentsType")){
				 orderStr.setInvoiceContentsType(orderJObject.getString("InvoiceContentsType"));
			 }
			
			 if(ObjectUtil.containsKey(orderJObject, "Mobile")){
				 orderStr.setMobile(orderJObject.getString("Mobile"));
			 }
			
			 // Address parts arrive as paired ids and names, such as IdProvince with ProvinceName
			 // and IdCity with CityName, and each is copied on its own.
			 if(ObjectUtil.containsKey(orderJObject, "IdProvince")){
				 orderStr.setIdProvince(orderJObject.getInt("IdProvince"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "Discount")){
				 orderStr.setDiscount(orderJObject.getInt("Discount"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "ProvinceName")){
				 orderStr.setProvinceName(orderJObject.getString("ProvinceName"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "ShipmentType")){
				 orderStr.setShipmentType(orderJObject.getString("ShipmentType"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "MoneyBalance")){
				 orderStr.setMoneyBalance(orderJObject.getInt("MoneyBalance"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "CODTimeName")){
				 orderStr.setCODTimeName(orderJObject.getString("CODTimeName"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IdCity")){
				 orderStr.setIdCity(orderJObject.getInt("IdCity"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "DiscountLipinka")){
				 orderStr.setDiscountLipinka(orderJObject.getInt("DiscountLipinka"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "payWayId")){
				 orderStr.setpayWayId(orderJObject.getInt("payWayId"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "PostPayee")){
				 orderStr.setPostPayee(orderJObject.getString("PostPayee"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IdShipmentType")){
				 orderStr.setIdShipmentType(orderJObject.getInt("IdShipmentType"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "PaymentType")){
				 orderStr.setPaymentType(orderJObject.getString("PaymentType"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "CODTimeId")){
				 orderStr.setCODTimeId(orderJObject.getInt("CODTimeId"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "CurrentUsedJdBean")){
				 orderStr.setCurrentUsedJdBean(orderJObject.getInt("CurrentUsedJdBean"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IdInvoiceContentTypeBook")){
				 orderStr.setIdInvoiceContentTypeBook(orderJObject.getInt("IdInvoiceContentTypeBook"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "PaymentWayName")){
				 orderStr.setPaymentWayName(orderJObject.getString("PaymentWayName"));
			 }
			 // Price, PrimitivePrice, RePrice and PromotionPrice all go through getInt, so any
			 // fractional part from the server is dropped.
			 if(ObjectUtil.containsKey(orderJObject, "Price")){
				 orderStr.setPrice(orderJObject.getInt("Price"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "Phone")){
				 orderStr.setPhone(orderJObject.getString("Phone"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "CityName")){
				 orderStr.setCityName(orderJObject.getString("CityName"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IdCompanyBranch")){
				 orderStr.setIdCompanyBranch(orderJObject.getInt("IdCompanyBranch"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "addressDetail")){
				 orderStr.setAddressDetail(orderJObject.getString("addressDetail"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IsPutBookInvoice")){
				 orderStr.setIsPutBookInvoice(orderJObject.getBoolean("IsPutBookInvoice"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IdPaymentType")){
				 orderStr.setIdPaymentType(orderJObject.getInt("IdPaymentType"));
			 }
			 
			 
			 if(ObjectUtil.containsKey(orderJObject, "InvoiceTypeName")){
				 orderStr.setInvoiceTypeName(orderJObject.getString("InvoiceTypeName"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "OrderBulk")){
				 orderStr.setOrderBulk(orderJObject.getInt("OrderBulk"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "PrimitivePrice")){
				 orderStr.setPrimitivePrice(orderJObject.getInt("PrimitivePrice"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "RePrice")){
				 orderStr.setRePrice(orderJObject.getInt("RePrice"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IsUseBalance")){
				 orderStr.setIsUseBalance(orderJObject.getBoolean("IsUseBalance"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "PromotionPrice")){
				 orderStr.setPromotionPrice(orderJObject.getInt("PromotionPrice"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "Name")){
				 orderStr.setName(orderJObject.getString("Name"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IdInvoiceContentsType")){
				 orderStr.setIdInvoiceContentsType(orderJObject.getInt("IdInvoiceContentsType"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "TownName")){
				 orderStr.setTownName(orderJObject.getString("TownName"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IdInvoiceContentsType")){
				 orderStr.setIdInvoiceContentsType(orderJObject.getInt("IdInvoiceContentsType"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IdArea")){
				 orderStr.setIdArea(orderJObject.getInt("IdArea"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IdInvoiceType")){
				 orderStr.setIdInvoiceType(orderJObject.getInt("IdInvoiceType"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "PaymentWay")){
				 orderStr.setPaymentWay(orderJObject.getInt("PaymentWay"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IdInvoiceHeaderType")){
				 orderStr.setIdInvoiceHeaderType(orderJObject.getInt("IdInvoiceHeaderType"));
			 }
			 
			 // param has no key check. If it is missing, or OrderStr was absent, this line throws,
			 // and the catch below skips both hasTang9 and the whole yunfeeList.
			 JSONObject paramJObject = orderJObject.getJSONObject("param");
			 CoCalcOrderBean.OrderStr.Param param = orderStr.getParam();
			 if(ObjectUtil.containsKey(paramJObject, "hasTang9")){
				 param.setHasTang9(paramJObject.getBoolean("hasTang9"));
			 }
			 
			 // yunfeeList is read from the top-level object, not from OrderStr, and is required. A
			 // missing array throws and leaves the bean's list as it was.
			 JSONArray yunfeeAJArray =  jsonObject.getJSONArray("yunfeeList");
			 List<CoCalcOrderBean.Yunfee> list =coCalcOrderBean.getYunfeeList();
			 // Each array element becomes one Yunfee, appended to the bean's own list in array
			 // order.
			 for(int i=0;i<yunfeeAJArray.length();i++){
				 JSONObject object = yunfeeAJArray.getJSONObject(i);
				 CoCalcOrderBean.Yunfee yunfee = new CoCalcOrderBean.Yunfee();
				 if(ObjectUtil.containsKey(object, "label")){
					 yunfee.setLabel(object.getString("label"));
				 }
				 if(ObjectUtil.containsKey(object, "value")){
					 yunfee.setValue(object.getString("value"));
				 }
				 // The entry is appended even when neither label nor value is present.
				 list.add(yunfee);
			 }
			 } catch(Exception e){
				 LogUtils.d(TAG, "Exception:"+e.getMessage());
			 }
		}
		return coCalcOrderBean;
	}

}
