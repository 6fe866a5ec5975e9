/*
 * Submits an order for the stored user pin and maps the JSON reply into a CoDoSubmitOrderBean.
 * parse sends this.params with the stored cookie, passes the raw reply to setResultCode and stores
 * the result of parseObject in resultObj. parseObject reads code, coMsg and onlinePay, the
 * submitOrder fields, then its cartInfo array. Exceptions are logged and swallowed, so a partly
 * parsed bean can come back.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.net.Uri;

import com.jd.redapp.bean.CoDoSubmitOrderBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ObjectUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoDoSubmitOrderRequest extends Request {

	public CoDoSubmitOrderRequest(Context context){
		super(context);
	}
	
	@Override
	public Request parse() {

		String requestURL = "http://m.shop.example/app/api/coDoSubmitOrder.html";
		// Uri.encode escapes a space as "%20", unlike the "+" that URLEncoder produces. It throws
		// no checked exception, which is why this parse declares none.
		requestURL += "?userPin="+Uri.encode(context.getSharedPreferences("redapp_configure", 0).getString("key_pin", ""));
		// request url and params
	    String cookie = context.getSharedPreferences("redapp_configure", 0).getString("key_cookie", "");
	    String result = HttpUtil.executePost(requestURL, cookie, this.params,context);
		setResultCode(result);
		resultObj = parseObject(result);
		return this;
	}
	
	/**
	 * Returns null only for a null, empty or literal "null" body. Otherwise it returns the bean,
	 * which may be partly filled if parsing stopped on an exception.
	 */
	public Object parseObject(String content) {
		CoDoSubmitOrderBean coDoSubmitOrderBean =null;
		if(content!=null&&!"".equals(content)&&!"null".equals(content)){
			coDoSubmitOrderBean = new CoDoSubmitOrderBean();
			try {
			 JSONObject jsonObject =new JSONObject(content);
			 // code is required: if it is missing, getInt throws before any other field is set.
			 coDoSubmitOrderBean.setCode(jsonObject.getInt("code"));
			 if(ObjectUtil.containsKey(jsonObject, "coMsg")){
				 coDoSubmitOrderBean.setCoMsg(jsonObject.getString("coMsg"));
			 }
			 if(ObjectUtil.containsKey(jsonObject, "onlinePay")){
				 coDoSubmitOrderBean.setOnlinePay(jsonObject.getBoolean("onlinePay"));
			 }
			 CoDoSubmitOrderBean.SubmitOrder submitOrder =  coDoSubmitOrderBean.getSubmitOrder();
			 // orderJObject stays null if submitOrder is absent. The getJSONArray call on it below
			 // then throws, and the catch ends parsing.
			 JSONObject orderJObject = null;
			 if(ObjectUtil.containsKey(jsonObject, "submitOrder")){
				 orderJObject = jsonObject.getJSONObject("submitOrder");
			 }
			 // Every numeric submitOrder field goes through getInt, so OrderId, Price and
			 // FactPrice lose any fractional part, and numeric strings are parsed.
			 if(ObjectUtil.containsKey(orderJObject, "UseScore")){
				 submitOrder.setUseScore(orderJObject.getInt("UseScore"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "Flag")){
				 submitOrder.setFlag(orderJObject.getBoolean("Flag"));;
			 }
			 if(ObjectUtil.containsKey(orderJObject, "Message")){
				 submitOrder.setMessage(orderJObject.getString("Message"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "OrderId")){
				 submitOrder.setOrderId(orderJObject.getInt("OrderId"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IdCompanyBranch")){
				 submitOrder.setIdCompanyBranch(orderJObject.getInt("IdCompanyBranch"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "IdPaymentType")){
				 submitOrder.setIdPaymentType(orderJObject.getInt("IdPaymentType"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "SubmitSkuNum")){
				 submitOrder.setSubmitSkuNum(orderJObject.getInt("SubmitSkuNum"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "UseBalance")){
				 submitOrder.setUseBalance(orderJObject.getInt("UseBalance"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "OrderType")){
				 submitOrder.setOrderType(orderJObject.getInt("OrderType"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "Price")){
				 submitOrder.setPrice(orderJObject.getInt("Price"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "MessageType")){
				 submitOrder.setMessageType(orderJObject.getInt("MessageType"));
			 }
			 if(ObjectUtil.containsKey(orderJObject, "FactPrice")){
				 submitOrder.setFactPrice(orderJObject.getInt("FactPrice"));
			 }
			 
			 // cartInfo is required inside submitOrder; without it, parsing stops here and the
			 // cart list is left as it was.
			 JSONArray cartInfoArray = orderJObject.getJSONArray("cartInfo");
			 List<CoDoSubmitOrderBean.SubmitOrder.CartInfo> list =submitOrder.getCartInfoList();
			 for(int i=0;i<cartInfoArray.length();i++){
				 JSONObject object = cartInfoArray.getJSONObject(i);
				 CoDoSubmitOrderBean.SubmitOrder.CartInfo cartInfo = new CoDoSubmitOrderBean.SubmitOrder.CartInfo();
				 if(ObjectUtil.containsKey(object, "num")){
					 cartInfo.setNum(object.getInt("num"));
				 }
				 if(ObjectUtil.containsKey(object, "value")){
					 // The item's "value" key is what fills the SKU id; getInt converts "1001" to
					 // 1001.
					 cartInfo.setSkuId(object.getInt("value"));;
				 }
				 // Entries are appended in array order, even when an element has neither num nor
				 // value.
				 list.add(cartInfo);
			 }
			} catch(Exception e){
				LogUtils.d(TAG, "Exception:"+e.getMessage());
			}
		}
		return coDoSubmitOrderBean;
	}

}
