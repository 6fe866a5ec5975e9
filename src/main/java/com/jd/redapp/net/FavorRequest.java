package com.jd.redapp.net;

import android.content.Context;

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
			"?brandId="+brandId + "&userPin="+userPin
					+ "&cookie="+cookie;
		}else {
			url += "/app/api/doCancelFavBrandV2.html" +
			"?brandId="+brandId + "&userPin="+userPin
					+ "&cookie="+cookie;
		}

		String result = HttpUtil.executeGet(url,null,context);
		setResultCode(result);
		return this;
	}
	
	public void favor(boolean favor){
		this.favor = favor;
	}
	
	public void setFavorBrand(String brandId,String userPin,String cookie){
		this.brandId = brandId;
		this.userPin = userPin;
		this.cookie = cookie;
	}

}
