/*
 * Adds or removes a brand from the user's favourites with a GET to one of two endpoints, chosen by
 * the favor flag. Callers set the brand, pin and cookie through setFavorBrand and the flag before
 * parse; only the result code is recorded.
 */
package com.jd.redapp.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.jd.redapp.utils.HttpUtil;

public class FavorRequest extends Request {

	String brandId;
	
	public boolean isFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	boolean favor;
	String userPin,cookie;
	public static final int FAVOR_DONE = -1;
	
	public FavorRequest(Context context) {
		super(context);
	}

	@Override
	public Request parse(){
		String url = "http://m.shop.example";
		if (favor){
			url += "/app/api/doFavBrandV2.html" +
			"?brandId="+enc(brandId) + "&userPin="+enc(userPin)
					+ "&cookie="+enc(cookie);
		}else {
			url += "/app/api/doCancelFavBrandV2.html" +
			"?brandId="+enc(brandId) + "&userPin="+enc(userPin)
					+ "&cookie="+enc(cookie);
		}

		String result = HttpUtil.executeGet(url,null,context);
		setResultCode(result);
		return this;
	}
	
	/**
	 * Sets the same field as setFavor, so either may be used before parse.
	 */
	public void favor(boolean favor){
		this.favor = favor;
	}

	/**
	 * A null input returns null, which string concatenation in parse turns into the text "null" in
	 * the query.
	 */
	private static String enc(String s) {
		if (s == null) {
			return null;
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	
	public void setFavorBrand(String brandId,String userPin,String cookie){
		this.brandId = brandId;
		this.userPin = userPin;
		this.cookie = cookie;
	}

}
