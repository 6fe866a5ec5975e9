/*
 * Picks a splash image size from the screen width, asks the server for the matching image URL, and
 * downloads that image as a Bitmap into resultObj. The context must be an Activity because the
 * display metrics are read through its window manager.
 */
package com.jd.redapp.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.utils.ImageUtil;
import com.jd.redapp.util.LogUtils;

import org.json.JSONObject;

public class WelcomRequest extends Request{

	public WelcomRequest(Context context) {
		super(context);
	}

	@Override
	public Request parse() throws Exception {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screens at least 720 pixels wide ask for type 1, and narrower ones for type 2. For
		// example, 1080 gives 1 and 480 gives 2.
		int imgType = 2;
		if(dm.widthPixels>=720){
			imgType = 1;
		}	
		String functionUrl = "http://m.red.jd.com/app/api/fetchSplashImgUrl.html"
				+ "?imgType=" + imgType;
		Bitmap bitmap = null;
		String resultOfGet = HttpUtil.executeGet(functionUrl, null, context);
		setResultCode(resultOfGet);
		try {
			JSONObject json = new JSONObject(resultOfGet);
			// functionUrl is reused. A failed download reports the image URL, while a failed JSON
			// read still reports the endpoint.
			functionUrl = json.getString("imgUrl");
			if(functionUrl!=null){
				bitmap = ImageUtil.getHttpBitmap(functionUrl);
			}
		} catch (Exception e) {
			LogUtils.d(TAG, "Exception:" + e.getMessage());
			throwDataPaseException(e,functionUrl);
		}
		resultObj = bitmap;
		return this;
	}

}
