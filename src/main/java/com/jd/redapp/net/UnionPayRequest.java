/*
 * Asks the server for a payment token and, when that token says to pay by UnionPay, sends a second
 * request that starts the payment for the returned pin and order. pares() and parse() follow the
 * same two-step path against different endpoints. pares() sends every value as a URL query
 * parameter. parse() sends client query parameters plus a JSON body parameter. Both read the saved
 * login cookie, store the second response in resultStr and return this. setTokenKey must be called
 * first.
 */
package com.jd.redapp.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.utils.Utils;

import org.json.JSONObject;

public class UnionPayRequest extends Request {
	/**
	 * Sent as unionToken by pares() and as tokenKey in parse()'s JSON body. If setTokenKey was
	 * never called, pares() appends the text null.
	 */
	private String unionToken;
	
	public UnionPayRequest(Context context) {
        super(context);
    }
	
	public void setTokenKey(String tokenKey){
		unionToken = tokenKey;
	}
 
	
	/**
	 * Builds the first URL from the token, cookie and device details and posts it. It parses
	 * tokenValue from the reply and posts a second URL only when the action is unionpay.
	 */
	public Request pares(){
		
        String functionUrl="http://m.red.jd.com/app/api/paymentGetToken.html";
        
        // The cookie saved at login. It is an empty string when no cookie is stored, and the
        // request is still sent.
        SharedPreferences configure = context.getSharedPreferences("redapp_configure", context.MODE_PRIVATE);
        String cookie = configure.getString("key_cookie", "");
        StringBuffer sb = new StringBuffer(functionUrl);
        sb.append("?unionToken="+unionToken);
        sb.append("&cookie=");
        sb.append(cookie);
        sb.append("&adid=");
        sb.append("&cartuuid=");
        sb.append(Utils.getCartUUid(context));
        sb.append("&partner="+"baidu");
        sb.append("&openudid=").append(Utils.getDeviceId(context));
        // Spaces in the model name become hyphens, so "Nexus 5" is sent as "Nexus-5".
        sb.append("&dmodel="+Build.MODEL.replace(" ", "-"));
        sb.append("&networkType=").append(NetUtils.getNetType(context).networkTypeName);
        sb.append("&dbrand="+Build.BRAND);
        sb.append("&client=").append("shangou-android");
		sb.append("&clientVersion=").append(
				ManifestUtils.getVersionName(context));
		sb.append("&osVersion=").append(
				TelephoneUtils.getSystemVersion());
		sb.append("&uuid="
				+ Utils.getCartUUid(context));
		sb.append("&area=").append(
				"1_72_2799_0");
		// The context is cast to Activity outside the try block. A non-Activity context throws
		// ClassCastException straight out of pares().
		sb.append("&screen="+Utils.getDisplayMetrix((Activity)context));
		sb.append("&platformName=").append("shangou-android");
        functionUrl = sb.toString();
        
        // The cookie goes both in the query string and as the cookie argument of the post.
        String resultOfPost1 = HttpUtil.executePost(functionUrl,cookie,null, context);
        try {
			JSONObject json = new JSONObject(resultOfPost1);
			JSONObject tokenValue = json.getJSONObject("tokenValue");
			if(tokenValue!=null){
				String action = tokenValue.getString("action");
				if(action!=null){
					// The constant is compared first, so a null action cannot throw here. Any
					// other action skips the payment request.
					if("unionpay".equals(action)){
						String pin = tokenValue.getString("pin");
						String orderId = tokenValue.getString("orderId");
						functionUrl="http://m.red.jd.com/app/api/paymentJdmpay.html";
						
						StringBuffer sb2 = new StringBuffer(functionUrl);
						sb2.append("?pin="+pin);
						sb2.append("&orderId="+orderId);
						sb2.append("&cookie=");
						sb2.append(cookie);
						sb2.append("&adid=");
				        sb2.append("&cartuuid=");
				        sb2.append(Utils.getCartUUid(context));
				        sb2.append("&partner="+"baidu");
				        sb2.append("&openudid=").append(Utils.getDeviceId(context));
				        sb2.append("&dmodel="+Build.MODEL.replace(" ", "-"));
				        sb2.append("&networkType=").append(NetUtils.getNetType(context).networkTypeName);
				        sb2.append("&dbrand="+Build.BRAND);
				        sb2.append("&client=").append("shangou-android");
						sb2.append("&clientVersion=").append(
								ManifestUtils.getVersionName(context));
						sb2.append("&osVersion=").append(
								TelephoneUtils.getSystemVersion());
						sb2.append("&uuid="
								+ Utils.getCartUUid(context));
						sb2.append("&area=").append(
								"1_72_2799_0");
						sb2.append("&screen="+Utils.getDisplayMetrix((Activity)context));
						sb2.append("&platformName=").append("shangou-android");
				        functionUrl = sb2.toString();
				        // This is the only place resultStr is assigned. Other actions or a failed
				        // parse leave its earlier value in place.
				        resultStr = HttpUtil.executePost(functionUrl,cookie,null, context);
					}
				}
			}
			
			
		} catch (Exception e1) {
			// Failures here are only logged, and pares() still returns this.
			LogUtils.d(TAG,"Exception:"+e1.getMessage());
		}  
		return this;
    }
	
	
	/**
	 * Same two-step flow as pares() against the gateway endpoints. Here the token and order
	 * details travel as JSON in the body parameter. Failures are passed to throwDataPaseException
	 * instead of only being logged.
	 */
	@Override
	public Request parse() throws Exception {
		JSONObject jsonBody = new JSONObject();
        try {
			// A failed put is only logged, and the request is still sent with whatever the body
			// holds.
			jsonBody.put("tokenKey", unionToken);
		} catch (Exception e) {
			LogUtils.d(TAG,"Exception:"+e.getMessage());
		}  
		String functionUrl="http://gw.m.360buy.com/client.action?functionId=getToken&uuid=861123020045512-b86491217561";
        
		//参数：
		StringBuffer sb = new StringBuffer(functionUrl);
		sb.append("&client=").append("shangou-android");
		sb.append("&clientVersion=").append(
				ManifestUtils.getVersionName(context));
		sb.append("&dmodel="+Build.MODEL.replace(" ", "-"));
		sb.append("&osVersion=").append(
				TelephoneUtils.getSystemVersion());
		sb.append("&networkType=").append(NetUtils.getNetType(context).networkTypeName);
		sb.append("&dbrand="+Build.BRAND);
		sb.append("&partner="+"baidu");
		sb.append("&area=").append(
				"1_72_2799_0");
		sb.append("&body=").append(jsonBody.toString());

        SharedPreferences configure = context.getSharedPreferences("redapp_configure", context.MODE_PRIVATE);
        String cookie = configure.getString("key_cookie", "");
        //用于获得银联的tokenKey，即拿拿到的tokenKey到商V发起支付请求
        String resultOfPost1 = HttpUtil.executePost(sb.toString(),cookie,null, context);
        try {
			JSONObject json = new JSONObject(resultOfPost1);
			JSONObject tokenValue = json.getJSONObject("tokenValue");
			if(tokenValue!=null){
				String action = tokenValue.getString("action");
				if(action!=null){
					if("unionpay".equals(action)){
						String pin = tokenValue.getString("pin");
						String orderId = tokenValue.getString("orderId");
						// The payment body carries pin and orderId from the first reply, plus plat
						// fixed to mobile.
						JSONObject subJsonBody = new JSONObject();
						subJsonBody.put("pin", pin);
						subJsonBody.put("orderId", orderId);
						subJsonBody.put("plat", "mobile");
						functionUrl="http://gw.m.360buy.com/client.action?functionId=jdMPay&uuid=861123020045512-b86491217561";
						//参数：
						StringBuffer sb2 = new StringBuffer(functionUrl);
						sb2.append("&client=").append("shangou-android");
						sb2.append("&clientVersion=").append(
								ManifestUtils.getVersionName(context));
						sb2.append("&dmodel="+Build.MODEL.replace(" ", "-"));
						sb2.append("&osVersion=").append(
								TelephoneUtils.getSystemVersion());
						sb2.append("&networkType=").append(NetUtils.getNetType(context).networkTypeName);
						sb2.append("&dbrand="+Build.BRAND);
						sb2.append("&partner="+"baidu");
						sb2.append("&area=").append(
								"1_72_2799_0");
						sb2.append("&body=").append(subJsonBody.toString());

						// The cookie is read again from the same preferences instead of reusing
						// the local variable; the result is the same value.
						resultStr = HttpUtil.executePost(sb2.toString(),context.getSharedPreferences("redapp_configure", context.MODE_PRIVATE).getString("key_cookie", ""),null, context);
					}
				}
			}
			
			
		} catch (Exception e1) {
			LogUtils.d(TAG,"Exception:"+e1.getMessage());
			// functionUrl holds the payment endpoint once that step has been reached. The reported
			// URL therefore shows whether the token step or the payment step failed.
			throwDataPaseException(e1,functionUrl);
		}  
		return this;
    }
	
}
