/*
 * Shares text or a web page to WeChat's timeline through its SDK. Each share registers an API
 * handle with the fixed app id, wraps a media message in a SendMessageToWX request, sends it and
 * unregisters. The static helpers use a short-lived instance, while the instance methods need
 * regToWX first. For a web page, a given bitmap becomes a JPEG thumbnail kept under 32 KB where
 * the quality steps allow.
 */
package com.jd.redapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @description 微信分享工具
 */
public class WeiXinUtil {
	private static final String APP_ID = "YOUR_WX_APP_ID";

	/**
	 * Set by regToWX and released by unRegToWX; sendMessage and sendMessage2 use it, so regToWX
	 * must run first.
	 */
	private IWXAPI api;

	
	/**
	 * Registers, sends and unregisters on a throwaway instance, returning what sendReq reports.
	 */
	public static boolean shareMessage(Context con,String message) {
		WeiXinUtil weixin = new WeiXinUtil();
		weixin.regToWX(con);
		boolean result = weixin.sendMessage(message);
		weixin.unRegToWX();
		return result;
	}

	public void regToWX(Context con) {
		api = WXAPIFactory.createWXAPI(con, APP_ID, true);
		api.registerApp(APP_ID);
	}
	
	public boolean sendMessage(String message) {

		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = message;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.description = message;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());

		// 调用api接口发送数据到微信
		if (api.getWXAppSupportAPI() >= 0x21020001) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		return api.sendReq(req);
	}


	public static boolean shareMessage2(Context con, final String url,
                                        final Bitmap bmp, String title, String description) {
		WeiXinUtil weixin = new WeiXinUtil();
		weixin.regToWX(con);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();

		final WXWebpageObject wxWPO = new WXWebpageObject();
		wxWPO.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = description;
		msg.thumbData = null;
		msg.mediaObject = wxWPO;
		
		// Without a bitmap, thumbData stays null and the page is shared with no thumbnail.
		if (bmp != null) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			String mImageCachePath = path + "/tmp.jpg";

			// The bitmap is written to a fixed file on external storage and read back downsampled
			// to fit 360×360. If either step fails, no thumbnail is attached.
			boolean saved = saveBitmap(new File(mImageCachePath), bmp);

			Bitmap bitmap = saved ? loadBitmapFromPath(mImageCachePath, 360, 360) : null;
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				compressThumb(bitmap, baos);
				msg.thumbData = baos.toByteArray();
			}

		}
		req.message = msg;
		
		
		 // The request goes through this separately created handle, while unRegToWX below releases
		 // the one registered on weixin.
		 IWXAPI api = WXAPIFactory.createWXAPI(con, APP_ID, true);
		 api.registerApp(APP_ID);
		 if(api.getWXAppSupportAPI() >= 0x21020001) {
	            req.scene = SendMessageToWX.Req.WXSceneTimeline;
	        }
		 
	    boolean result = api.sendReq(req);
	    weixin.unRegToWX();
		return result;
	}
	
	/**
	 * Like shareMessage2 but without the save-and-reload step: bmp is compressed directly, so it
	 * must be non-null, and regToWX must have run.
	 */
	public boolean sendMessage2(final String url, final Bitmap bmp, String title, String description) {

		
		SendMessageToWX.Req req = new SendMessageToWX.Req();

		final WXWebpageObject wxWPO = new WXWebpageObject();
		wxWPO.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = description;
		msg.thumbData = null;
		msg.mediaObject = wxWPO;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		compressThumb(bmp, baos);
		msg.thumbData = baos.toByteArray();

		req.message = msg;
        if(api.getWXAppSupportAPI() >= 0x21020001) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        return api.sendReq(req);
	}
	
	/**
	 * WeChat refuses a thumbnail over 32 KB: the JPEG quality falls (100, 90, ... 0) until it fits.
	 */
	private static void compressThumb(Bitmap bmp, ByteArrayOutputStream baos) {
		int quality = 100;
		do {
			// Reset discards the previous attempt, so the size reflects only this quality. If even
			// quality 0 is over 32 KB, the loop stops after it and keeps that output.
			baos.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		} while (baos.size() > 32 * 1024 && quality >= 0);
	}

	public void unRegToWX() {
		if (api !=null) {
			api.unregisterApp();
		}
		
	}

	public static Bitmap loadBitmapFromPath(String filename, int targetWidth, int targetHeight)

	{

		// Returns null if the file cannot be opened or decoded.
		BitmapFactory.Options options = null;
		int sampleSize = 0;
		InputStream is = null;
		Bitmap bitmap = null;
		try
		{
			options = new BitmapFactory.Options();
			// This first pass reads only the width and height, without allocating pixels.
			options.inJustDecodeBounds = true;
			is = new BufferedInputStream(new FileInputStream(filename), 8192);
			BitmapFactory.decodeStream(is, null, options);
			is.close();

			sampleSize = 0;
			while (true)
			{
				// Finds the smallest power-of-two shift that fits both sides. A 1000×800 image
				// with a 360×360 target needs shift 2 (250×200), so inSampleSize is 4.
				if (((options.outWidth >> sampleSize) <= targetWidth) && ((options.outHeight >> sampleSize) <= targetHeight))
				{
					break;
				}
				++sampleSize;
			}

			options = new BitmapFactory.Options();
			options.inSampleSize = 1 << sampleSize;
			is = new BufferedInputStream(new FileInputStream(filename), 8192);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			if (is != null)
			{
				is.close();
			}
		}
		catch (FileNotFoundException fe) {

			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		catch (IOException e) {

			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException ei)
				{
				}
			}
		}
		catch (Exception e) {

			if (is != null)

			{
				try
				{
					is.close();
				}
				catch (IOException ei)
				{
				}
			}
		}
		finally {

			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
				}
			}
		}


		return bitmap;

	}

	


	public static boolean saveBitmap(File fileName, Bitmap bmp)

	{
		// Returns false for a null file or bitmap, or on an I/O error, in which case any partly
		// written file is deleted. PNG is lossless, so the quality argument 0 has no effect.
		boolean ret = false;
		if (fileName != null && bmp != null)
		{
			try
			{
				BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(fileName));
				try
				{
					bmp.compress(Bitmap.CompressFormat.PNG, 0, outStream);
					outStream.flush();
				}
				finally
				{
					outStream.close();
				}
				ret = true;
			}
			catch (IOException e)
			{
				if (fileName.exists())
				{
					fileName.delete();
				}
			}
		}
		return ret;
	}

	
}
