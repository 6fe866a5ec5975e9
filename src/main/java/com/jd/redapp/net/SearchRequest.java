/*
 * Runs a keyword search over HTTP and flattens the JSON reply into dataList as one list of
 * SearchResultBean rows: goods (type 1), ongoing activities (type 2), upcoming activities (type 3)
 * and brands (type 4), in that order. Each non-empty section opens with a title bean followed by
 * an empty bean. Further empty beans give each section an even row count, keeping entries in
 * pairs. Any exception while fetching or reading the reply is rethrown as HttpDataException
 * carrying the URL.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.SearchResultBean;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchRequest extends Request {
	
	public String searchKey;
	public String userpin;
	public ArrayList<SearchResultBean> dataList = new ArrayList<SearchResultBean>();
	
	public SearchRequest(Context context, String key,String pin) {
		super(context);
		searchKey = key;
		userpin = pin;
	}

	// encodes a query value; null stays null
	private static String encode(String value) throws Exception {
		return value == null ? null : URLEncoder.encode(value, "utf-8");
	}

	@Override
	public Request parse() throws Exception {
		// Clearing first keeps a reused request from stacking old rows onto new ones.
		dataList.clear();
		// Both values are URL-encoded as UTF-8; a null key or pin is appended as the text "null".
		String url = "http://m.store.example/app/api/search.html"+"?keyword="+encode(searchKey)+"&userPin="+encode(userpin);
		DefaultHttpClient client = new DefaultHttpClient();
		  try {
	          HttpGet httpRequest = new HttpGet(url);
	          HttpResponse httpResponse = client.execute(httpRequest);
	          // Any status but 200 skips parsing: dataList stays empty and parse returns normally
	          // without an exception.
	          if (httpResponse.getStatusLine().getStatusCode() == 200){
	                 String strResult = EntityUtils.toString(httpResponse
	                                         .getEntity());
	                 // EntityUtils.toString falls back to ISO-8859-1 when the reply names no
	                 // charset; turning the text back into those bytes and decoding them as UTF-8
	                 // recovers the UTF-8 body.
	                 String decodedResult = new String(strResult.getBytes("ISO-8859-1"),"utf-8");  
	                 JSONObject mainjson = new JSONObject(decodedResult);
	                 // getJSONArray throws if any of the four keys is missing or is not an array,
	                 // which ends parsing through the catch below.
	                 JSONArray validActListJson = mainjson.getJSONArray("validActList");
	                 JSONArray foreshowActListJson = mainjson.getJSONArray("foreshowActList");
	                 JSONArray brandListJson = mainjson.getJSONArray("brandList");
	                 JSONArray goodListJson = mainjson.getJSONArray("goodList");
	                 
	                 
	                 
	                 
	                 if(goodListJson!=null&&goodListJson.length()>0){
	                	 SearchResultBean srb = new SearchResultBean();
	                	 srb.type = 1;
	                	 srb.isTitle = true;
	                	 srb.titleName = "商品";
	                	 dataList.add(srb);
	                	 // This blank pairs with the title so the section header fills a whole
	                	 // pair of rows.
	                	 dataList.add(new SearchResultBean());
	                	 int count = goodListJson.length();
	                	 for(int i=0;i<count;i++){
	                		 JSONObject jobj = goodListJson.getJSONObject(i);
	                		 srb = new SearchResultBean();
	                		 srb.type = 1;
	                		 srb.name  =jobj.getString("name");
	                		 srb.id = jobj.getInt("id");
	                		 srb.price = jobj.getString("price");
	                		 srb.imgurl = jobj.getString("imgUrl");
	                		 srb.skuid = jobj.getString("skuid");
	                		 srb.nowPrice = jobj.getString("nowPrice");
	                		 // actId is optional: a missing or non-integer value becomes 0 instead
	                		 // of failing the whole search.
	                		 try{
	                			 srb.actId = jobj.getInt("actId");
	                		 }catch(Exception e){
	                			 srb.actId = 0; 
	                		 }
	                		 dataList.add(srb);
	                	 }
	                	 // An odd count gets one trailing blank; for 3 goods the section is title,
	                	 // blank, g1, g2, g3, blank, six rows.
	                	 if(count % 2 !=0){
	                		 if(count>0)
	                		dataList.add(new SearchResultBean());
	                	 }
	                 }
	                 
	                 if(validActListJson!=null&&validActListJson.length()>0){
	                	 SearchResultBean srb = new SearchResultBean();
	                	 srb.type = 2;
	                	 srb.isTitle = true;
	                	 srb.titleName = "进行中的活动";
	                	 dataList.add(srb);
	                	 dataList.add(new SearchResultBean());
	                	 int count = validActListJson.length();
	                	 for(int i=0;i<count;i++){
	                		 JSONObject jobj = validActListJson.getJSONObject(i);
	                		 srb = new SearchResultBean();
	                		 srb.type = 2;
	                		 srb.id = jobj.getInt("id");
	                		 srb.startTime = jobj.getLong("startTime");
	                		 srb.endTime = jobj.getLong("endTime");
	                		 srb.brandId = jobj.getInt("brandId");
	                		 srb.title = jobj.getString("title");
	                		 srb.coverImg = jobj.getString("coverImg");
	                		 srb.topicActIds = jobj.getString("topicActIds");
	                		 srb.discount = jobj.getString("discount");
	                		 srb.coupText = jobj.getString("coupText");
	                		 srb.coupKey = jobj.getString("coupKey");
	                		 srb.coupLinkUrl = jobj.getString("coupLinkUrl");
	                		 srb.favFlag = jobj.getBoolean("favFlag");
	                		 srb.logo = jobj.getString("logo");
	                		 dataList.add(srb);
	                		 // Each ongoing activity is followed by its own blank, so every item
	                		 // takes a full pair and no end padding is needed.
	                		 dataList.add(new SearchResultBean());
	                	 }
	                 }
	                 
	                 if(foreshowActListJson!=null&&foreshowActListJson.length()>0){
	                	 SearchResultBean srb = new SearchResultBean();
	                	 srb.type = 3;
	                	 srb.isTitle = true;
	                	 srb.titleName = "即将开始的活动";
	                	 dataList.add(srb);
	                	 dataList.add(new SearchResultBean());
	                	 int count = foreshowActListJson.length();
		                 for(int i=0;i<count;i++){
		                		 JSONObject jobj = foreshowActListJson.getJSONObject(i);
		                		 srb = new SearchResultBean();
		                		 srb.type = 3;
		                		 srb.id = jobj.getInt("id");
		                		 srb.startTime = jobj.getLong("startTime");
		                		 srb.endTime = jobj.getLong("endTime");
		                		 srb.brandId = jobj.getInt("brandId");
		                		 srb.title = jobj.getString("title");
		                		 srb.coverImg = jobj.getString("coverImg");
		                		 // Upcoming activities also read preImgUrl, which ongoing ones do
		                		 // not; every other field here is required, and a missing one
		                		 // throws.
		                		 srb.preImgUrl = jobj.getString("preImgUrl");
		                		 srb.topicActIds = jobj.getString("topicActIds");
		                		 srb.discount = jobj.getString("discount");
		                		 srb.coupText = jobj.getString("coupText");
		                		 srb.coupKey = jobj.getString("coupKey");
		                		 srb.coupLinkUrl = jobj.getString("coupLinkUrl");
		                		 srb.favFlag = jobj.getBoolean("favFlag");
		                		 srb.logo = jobj.getString("logo");
		                		 dataList.add(srb);
		                	 }
	                	  // Same odd-count padding as the goods section.
	                	  if(count % 2 !=0){
	                		  if(count>0)
	                		dataList.add(new SearchResultBean());
	                	 }
		                	 
	                 }
	                 
	                 if(brandListJson!=null&&brandListJson.length()>0){
		                	 SearchResultBean srb = new SearchResultBean();
		                	 srb.type = 4;
		                	 srb.isTitle = true;
		                	 srb.titleName = "相关品牌";
		                	 dataList.add(srb);
		                	 dataList.add(new SearchResultBean());
		                	 int count = brandListJson.length();
		                	 for(int i=0;i<count;i++){
		                		 JSONObject jobj = brandListJson.getJSONObject(i);
		                		 srb = new SearchResultBean();
		                		 srb.type = 4;
		                		 srb.id = jobj.getInt("id");
		                		 srb.cname = jobj.getString("cname");
		                		 srb.ename = jobj.getString("ename");
		                		 srb.name = jobj.getString("name");
		                		 srb.logo1 = jobj.getString("logo1");
		                		 srb.logo2 = jobj.getString("logo2");
		                		 srb.logo3 = jobj.getString("logo3");
		                		 srb.logo4 = jobj.getString("logo4");
		                		 // saleStatus and every other brand field are required; any
		                		 // missing key aborts the whole search, not just this brand.
		                		 srb.saleStatus = jobj.getInt("saleStatus");
		                		 srb.preImgUrl = jobj.getString("preImgUrl");
		                		 srb.brandId = jobj.getInt("brandId");
		                		 dataList.add(srb);
		                	 }
		                	 if(count % 2 !=0){
		                		 if(count>0)
		                		dataList.add(new SearchResultBean());
		                	 }
	                 }
                 }
	         
	         } catch (Exception e) {
	        	 // Rethrows every failure as HttpDataException with the URL; rows added before the
	        	 // failure stay in dataList.
	        	 throwDataPaseException(e, url);
	         } finally {
	        	 // The client is built per call, so its connection manager is shut down on every
	        	 // path: success, non-200 status or exception.
	        	 client.getConnectionManager().shutdown();
	         }
		   // Returns itself so RequestRunner posts this instance, with dataList filled, to the
		   // handler.
		   return this;
	}
}
