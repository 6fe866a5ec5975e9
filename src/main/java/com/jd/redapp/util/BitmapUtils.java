/*
 * Decodes images from files or streams at a power-of-two sample size that fits a requested size,
 * and caches file-path results in an LruBitmapCache. get derives its target size from the screen
 * and a sample ratio it switches between 3 and 5 by memory state, while getRawBitmap takes the
 * size from the caller. Both look up the cache by path first and store what they return. The
 * static methods also copy streams to files, write bitmaps as PNG and read an image's dimensions.
 */
package com.jd.redapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jd.redapp.App;
import com.jd.redapp.util.imageloader.LruBitmapCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	/**
	 * Replaced by the screen size when the class loads; the file-path decoder treats these as
	 * upper bounds when raising the requested size.
	 */
	public static int DEFAULT_WIDTH = 540;
	public static int DEFAULT_HIGHT = 960;

	private Context mContext = null;
	private LruBitmapCache mCache;

	int mTargetWidth;
	int mTargetHeight;

	private int mScreenWidth;
	private int mScreenHeight;
	private float mDensity;
	int mSampleRatio = 3;

	static{
		setSize();
	}

	public BitmapUtils(Context ctx) {
		mContext = ctx;
		// Cache capacity is a sixteenth of what MemoryUtil.getHeapSize returns.
		mCache = new LruBitmapCache(MemoryUtil.getHeapSize(mContext) / 16);

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		mDensity = metrics.density;

		// E.g. a 1080x1920 screen at ratio 3 gives a 360x640 target.
		mTargetWidth = mScreenWidth / mSampleRatio;
		mTargetHeight = mScreenHeight / mSampleRatio;
	}

	private static void setSize() {

		DEFAULT_WIDTH = DensityUtil.getScreenWidth(App.getInstance());
		DEFAULT_HIGHT = DensityUtil.getScreenHeight(App.getInstance());
	}

	/**
	 * 从缓存中获取图片
	 * 
	 * @param path
	 * @return
	 */
	public Bitmap get(String path) {
		Bitmap bitmap = mCache.get(path);
		if (bitmap == null) {
			// Low memory divides the screen by 5 instead of 3, e.g. 1080x1920 gives 216x384; the
			// new ratio and target stay in the fields for later calls.
			if (MemoryUtil.isLowMemory(mContext)) {
				if (mSampleRatio != 5) {
					mSampleRatio = 5;
					mTargetWidth = mScreenWidth / mSampleRatio;
					mTargetHeight = mScreenHeight / mSampleRatio;
				}
			} else {
				if (mSampleRatio != 3) {
					mSampleRatio = 3;
					mTargetWidth = mScreenWidth / mSampleRatio;
					mTargetHeight = mScreenHeight / mSampleRatio;
				}
			}
			bitmap = loadBitmapFromPath(path, mTargetWidth, mTargetHeight);
		}
		// 将图片放入缓存
		if (bitmap != null) {
			put(path, bitmap);
		}
		return bitmap;
	}

	/**
	 * 从缓存中获取图片
	 * 
	 * @param path
	 * @return
	 */
	public Bitmap getRawBitmap(String path, int reqWidth, int reqHeight) {
		// The cache key is only the path, so a hit returns the bitmap at the size it was first
		// loaded with, whatever reqWidth and reqHeight ask for.
		Bitmap bitmap = mCache.get(path);
		if (bitmap == null) {
			bitmap = loadBitmapFromPath(path, reqWidth, reqHeight);
		}
		// 将图片放入缓存
		if (bitmap != null) {
			put(path, bitmap);
		}
		return bitmap;
	}

	/**
	 * 将图片放入缓存
	 * 
	 * @param path
	 * @param bitmap
	 */
	private void put(String path, Bitmap bitmap) {
		mCache.put(path, bitmap);

	}

	/**
	 * 从缓存中移除图片
	 * 
	 * @param path
	 */
	public void remove(String path) {
		mCache.remove(path);
	}

	/**
	 * 清除缓存。
	 */
	public void clear() {
		mCache.clear();
	}

	public static Bitmap loadBitmapFromPath(String key, int reqWidth,
			int reqHeight) {
		Bitmap bm = null;
		BufferedInputStream bis = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions; the stream is then closed and the file
			// reopened for the real decode.
			options.inJustDecodeBounds = true;
			bis = new BufferedInputStream(new FileInputStream(key), 8192);
			BitmapFactory.decodeStream(bis, null, options);
			bis.close();
			// An image larger than requested but smaller than the screen bound raises the request
			// to its own size. E.g. 2000x1500 with 360x640 requested on a 1080x1920 screen: height
			// becomes 1500, and width stays 360 because 2000 is not under 1080.
			if (options.outHeight > reqHeight
					&& options.outHeight < DEFAULT_HIGHT) {
				reqHeight = options.outHeight;
			}
			if (options.outWidth > reqWidth && options.outWidth < DEFAULT_WIDTH) {
				reqWidth = options.outWidth;
			}

			if (options.outHeight < options.outWidth) {
				if (options.outHeight > reqHeight
						&& options.outHeight < DEFAULT_HIGHT) {
					reqHeight = options.outHeight;
				}
				if (options.outWidth > reqWidth
						&& options.outWidth < DEFAULT_WIDTH) {
					reqWidth = options.outWidth;
				}
			}

			int scale = 0;
			// Finds the smallest shift at which both shifted dimensions fit; for 2000x1500 against
			// 360x1500 that is 3, giving inSampleSize 8 and about 250x187 pixels.
			while (true) {
				if ((options.outWidth >> scale) <= reqWidth
						&& (options.outHeight >> scale) <= reqHeight) {
					break;
				}
				scale++;
			}
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = 1 << scale;
			bis = new BufferedInputStream(new FileInputStream(key), 8192);
			bm = BitmapFactory.decodeStream(bis, null, decodeOptions);
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {
			}
		}

		return bm;
	};

	/**
	 * 填装图片
	 * 
	 * @param input
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap loadBitmapFromPath(InputStream input, int reqWidth,
			int reqHeight) {
		Bitmap bm = null;
		BufferedInputStream bis = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			bis = new BufferedInputStream(input, 8192);
			byte[] data = readFully(bis);
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			bis.close();
			int scale = 0;
			while (true) {
				if ((options.outWidth >> scale) <= reqWidth
						&& (options.outHeight >> scale) <= reqHeight) {
					break;
				}
				scale++;
			}
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = 1 << scale;
			bis = new BufferedInputStream(new ByteArrayInputStream(data), 8192);
			bm = BitmapFactory.decodeStream(bis, null, decodeOptions);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			try {
				if (bis != null)
					bis.close();
			} catch (IOException e) {
			}
		}
		return bm;
	};

	/**
	 * Copies the stream to its end in 8192-byte chunks and returns the bytes.
	 */
	private static byte[] readFully(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	public static boolean saveBitmap(File file, Bitmap bm) {
		if (file != null && bm != null) {
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
				// PNG is lossless, so compress ignores the quality argument. On an IOException the
				// partly written file is deleted and false returned.
				bm.compress(Bitmap.CompressFormat.PNG, 0, bos);
				bos.flush();
				bos.close();

				return true;
			} catch (IOException e) {
				closeQuietly(bos);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		return false;
	};

	/**
	 * 复制单个文件
	 * 
	 * @param newPath
	 *            String 复制后路径
	 * @param oldfile
	 *            InputStream 原文件输入流
	 * @return boolean
	 */
	public static boolean saveGifFile(String newPath, InputStream oldfile) {
		FileOutputStream fs = null;
		try {

			int bytesum = 0;
			int byteread = 0;

			// The caller's stream is closed here. Any exception returns false.
			InputStream inStream = oldfile; // 读入原文件
			fs = new FileOutputStream(newPath);
			byte[] buffer = new byte[1444];

			// Bytes are copied as they are, without decoding; the running total is printed to
			// standard output after each chunk.
			while ((byteread = inStream.read(buffer)) != -1) {
				bytesum += byteread; // 字节数 文件大小
				System.out.println(bytesum);
				fs.write(buffer, 0, byteread);
			}
			inStream.close();
			fs.close();
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
			closeQuietly(oldfile);
			closeQuietly(fs);
			return false;
		}
		return true;
	}

	public static int[] getBtimapWidthAndHeight(String filePath) {
		// Returns null for an empty or missing path or an undecodable file. Otherwise [0] is the width and [1] the height
		// of the fully decoded file.
		if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
			return null;
		}
		int[] results = new int[2];

		// Decodes the full pixels rather than bounds only to read the size.
		Bitmap bm = BitmapFactory.decodeFile(filePath);
		if (bm == null) {
			return null;
		}
		results[0] = bm.getWidth();
		results[1] = bm.getHeight();

		return results;
	}

	/**
	 * 在后台线程中将图片保存到图片目录
	 */
	private void saveToLocal(final Bitmap bm, final String name) {
		if (bm != null && !TextUtils.isEmpty(name)) {
			new Thread(new Runnable(){
				@Override
				public void run() {
					String filePath = FileUtils.getImageSaveDir() + "/" + name;
					File file = new File(filePath);
					if (file.exists()) {
						file.delete();
					}
					try {
						FileOutputStream out = new FileOutputStream(file);

						bm.compress(Bitmap.CompressFormat.PNG, 90, out);

						out.flush();
						out.close();

					} catch (FileNotFoundException e) {
						e.printStackTrace();

					} catch (IOException e) {
						e.printStackTrace();

					}
				}
			}).start();

		}
	}
}
