/*
 * Base for server requests: a subclass overrides parse to fetch data, fill the public result
 * fields and return itself, while setResultCode turns a JSON reply into code and msg. The context
 * is held only until parse or setResultCode clears it.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 此类的子类为与服务器交互的数据包模板
 */
public class Request {
	protected final String TAG = getClass().getSimpleName();
	
	public static final int ERROR = Integer.MAX_VALUE;//错误
	public static final int SUCCESS = 1;//成功
	public static final int FAILURE = 0;//失败
	
	protected ArrayList<Pair<String, ?>> params;

	public Object resultObj;
	public String resultStr;
	public int code;
	public String  msg;
	
	protected Context context ;
	
	protected String requestPage = "1";
	
	protected int pageCount = 1;
	
	public Request(Context context) {
		this.context = context;
	}

	public boolean isRequestSuccess(){
		// Only SUCCESS (1) counts; FAILURE and ERROR both give false.
		return code == SUCCESS ? true : false;
	}
	
	public Request parse() throws Exception {
		// Returning null makes RequestRunner post an ERROR request in place of this one.
		return null;
	}

	public void setParams(ArrayList<Pair<String, ?>> param) {
		this.params = param;
	}

	protected final void setResultCode(String jsonResultStr) {
		context = null;
		if (jsonResultStr == null || "".equals(jsonResultStr) || "null".equals(jsonResultStr)) {
			code = ERROR;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(jsonResultStr);
				code = jsonObject.getInt("code");
				// A missing msg keeps the previous value; a missing or non-integer code throws
				// into the catch and gives ERROR.
				msg = jsonObject.optString("msg", msg);
				
			} catch (Exception e) {
				code = ERROR;
				msg = e.getMessage();
			}
		}
	}
	
	public  void setPage(int page){
		requestPage = String.valueOf(page);
	}
	
	public int getPage(){
		// A null page reads as 0.
		return requestPage == null ? 0 : Integer.parseInt(requestPage);
	}
	
	public int getPageCount(){
		return pageCount;
	}
	
	public void throwDataPaseException(Throwable e,String url) throws HttpDataException{
		  throw new HttpDataException("url="+url+";calss="+this.toString(),e);
	}
}
