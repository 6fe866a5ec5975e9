/*
 * Three helpers with no shared state. The first downloads an image over a plain URL connection
 * with HttpUtil's timeouts and decodes it. The second crops a bitmap to a centred circle. The
 * third scales a bitmap to a given size.
 */
package com.jd.redapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.jd.redapp.util.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers of the older screens.
 */
public class ImageUtil {

	/** Downloads and decodes an image; null when it can't be had. */
	public static Bitmap getHttpBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(HttpUtil.CONNECTION_TIME_OUT);
			conn.setReadTimeout(HttpUtil.READ_TIME_OUT);
			// Opening the stream sends the request, so connect and read timeouts and HTTP errors
			// surface here and land in the catch below.
			InputStream in = conn.getInputStream();
			try {
				// A body the decoder can't read comes back as null, not as an exception.
				return BitmapFactory.decodeStream(in);
			} finally {
				// Runs in finally so the stream and connection are released even when decoding
				// throws.
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			// Any failure, from a malformed URL to a timeout, is logged and turned into null.
			LogUtils.e("ImageUtil", e.getMessage());
			return null;
		}
	}

	/** The largest centred circle of the bitmap, on a transparent square. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		// Moves the source so its centre square lands on the output: a 200x100 bitmap gives size
		// 100 and a translate of (-50, 0), so source columns 50 to 149 are drawn.
		m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		// Pixels outside the circle stay transparent.
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}

	public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}
}
