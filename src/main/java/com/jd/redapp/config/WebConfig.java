/*
 * Downloads a JSON object of named URLs in the background, saves each top-level entry as a trimmed
 * string in the CONFIGURE settings file, and lets getURL read any entry back by key. A
 * WebConfigPuller run must finish and commit before getURL can return those values; until then it
 * returns "". Each run merges keys into what is already stored, so entries missing from a newer
 * response stay as they were. The static strings are names used by the app: the appurl_new_ ones
 * are in the key form, and the ACTION_ ones are short action names.
 */
package com.jd.redapp.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.redapp.utils.URIImpl;

import java.net.ConnectException;
import java.util.Iterator;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONObject;

public class WebConfig {
	//找回登录密码url
	public static String FINDLOGINPASSWORD = "appurl_new_findloginpassword";
	
	//开通支付密码url
	public static String OPENPAYPASSWORD = "appurl_new_openPayPassword";
	
	//找回支付密码
	public static String VALIDATEFINDPAYPASSWORD = "appurl_new_validateFindPayPa";
	
	//获取地址管理的url
	public static String ADDRESSLIST = "appurl_new_addressList";
	
	//修改登录密码URL
	public static String MODIFYLOGINPASSWORD = "appurl_new_modifyloginpassword";
	
	//获取活动详情的url
	public static String ACTDETAIL = "appurl_new_actiondetail";
	
	//获取商品详情的URL
    public static String PRODUCTDETAIL = "appurl_new_productdetail";
    
    //获取商品评论列表的URL
    public static String COMMENTS = "appurl_new_comments";
    
    //获取订单去评价的URL
    public static String ORDERCOMMENT = "appurl_new_orderComment";
    
    //获取商品咨询列表URL
    public static String CONSULTATIONS = "appurl_new_consultations";
    
    //获取我的订单URL
    public static String ORDER = "appurl_new_order";
    
    public static String ACTION_ALL_ORDERS = "allOrder";
    public static String ACTION_WAIT4PAY = "waite4Payment";
    public static String ACTION_REPAIR = "repair";
    public static String ACTION_ONEKEYBUY = "order1";
    public static String ACTION_CART_BUY = "order2";
    public static String ACTION_COMMENT = "comment";
    
	/**
	 * AsyncTask that does all of its work in doInBackground and always returns null, so
	 * onPostExecute gets no result and callers learn about new values only by reading the settings
	 * file.
	 */
	public static class WebConfigPuller extends AsyncTask<String, Void, String> {
		private Context context;
		public WebConfigPuller(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {
			// Only params[0] is used, as the URL; with no arguments nothing is fetched or saved.
			if (params != null && params.length >= 1) {
				String url = params[0];
				String response = null;

				// Send the request
				HttpClient client = new HttpClient();
				GetMethod get = new GetMethod();
				URIImpl uri = null;
				// Allows up to three retries, and the false flag stops a retry once the request
				// has already been sent.
				get.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
						new DefaultHttpMethodRetryHandler(3, false));

				try {
					uri = new URIImpl(url, true, "UTF-8");
				} catch (URIException e) {
					// The retry uses the same arguments as the first attempt; if both attempts
					// throw, uri stays null.
					try {
						uri = new URIImpl(url, true, "UTF-8");
					} catch (URIException e1) {
						e1.printStackTrace();
					} catch (NullPointerException e1) {
						e1.printStackTrace();
			        }
				}
				try {
					get.setURI(uri);
				} catch (URIException e) {
					e.printStackTrace();
				}

				// status starts at 0, so when executeMethod throws it stays different from SC_OK
				// and the body is not read.
				int status = 0;
				try {
					try {
						status = client.executeMethod(get);
					} catch (ConnectException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (status == HttpStatus.SC_OK) {
						try {
							// Read the reponse
							byte[] responseBody = get.getResponseBody();
							response = new String(responseBody, 0,
									responseBody.length, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} finally {
					// Release current connection to the connection pool
					// once you are done
					get.releaseConnection();
				}

				// A failed, empty or non-200 response skips this block, so previously saved URLs
				// are kept.
				if(!TextUtils.isEmpty(response)){
					SharedPreferences sharedPreferences = this.context
	                        .getSharedPreferences(Config.CONFIGURE,
	                                Context.MODE_PRIVATE);
	    			SharedPreferences.Editor editor = sharedPreferences.edit();
	    			
					try{
						JSONObject json = new JSONObject(response);
						Iterator<String> keys = json.keys();
						while(keys.hasNext()){
							// The try is inside the loop, so if getString throws for one key, that
							// key is skipped and the rest are still stored.
							try{
								String key = keys.next();
								String value = json.getString(key).trim();
								editor.putString(key, value);
							}
							catch(Exception e){
								continue;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Commits in finally, so any keys put before an exception are still
						// written; commit saves synchronously on this background thread.
						editor.commit();
					}
				}
			}
			return null;
		}
	}
		
    /**
     * Reads from the same CONFIGURE file the puller writes to and returns "" for a key that was
     * never stored.
     */
    public static String getURL(String key, Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(Config.CONFIGURE, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, "");
	}
}
