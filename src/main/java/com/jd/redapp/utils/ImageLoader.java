/*
 * Wraps the Universal Image Loader singleton in an app-wide, lazily created instance and adds a
 * switch that can stop network loading. While the switch is on, each displayImage overload passes
 * the URL to the library, along with either a placeholder-and-cache option set or a listener.
 * While it is off, they pass an empty URI, so the library shows the fallback image set through
 * showImageForEmptyUri. cleanup empties the library's disc and memory caches, and
 * clearCacheAndExit does the same and can also shut down the local thread pool.
 */
package com.jd.redapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jd.redapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	@SuppressWarnings("unused")
	private Context mContext;

	/** 单例对象 */
	private static ImageLoader mInstance = null;

	/** 是否可以从网络加载图片 */
	private boolean mIsCanLoadImgFromWeb = true;

	/**
	 * Ten-thread pool; clearCacheAndExit shuts it down and then sets it to null.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(10);

	/** ImageLoaderHelper */
	private com.nostra13.universalimageloader.core.ImageLoader mImageLoaderHelper;

	/**
	 * The library instance is fetched once here and reused by every call.
	 */
	private ImageLoader() {
		mImageLoaderHelper = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	/**
	 * 单例获取
	 * @return ImageLoader
	 */
	public static ImageLoader getInstance() {
		// Created on the first call and returned on every later one.
		if (null == mInstance) {
			mInstance = new ImageLoader();
		}

		return mInstance;
	}

	/**
	 * 允许(false 禁止)从网络加载图片
	 * @param enable
	 */
	public void enableLoadFromWeb(boolean enable) {
		// Read at the start of each display call, so the change applies only to requests made
		// after it.
		mIsCanLoadImgFromWeb = enable;
	}

	/**
	 * 显示加载图片
	 * @param imageView
	 * @param url
	 * @param defaultDrawable
	 */
	public void displayImage(final ImageView imageView, String url, final Drawable defaultDrawable) {
		if (mIsCanLoadImgFromWeb) {
			if (null == defaultDrawable) {
				mImageLoaderHelper.displayImage(url, imageView);
			} else {
				// The listener puts the given drawable in place when loading starts and swaps in
				// the bitmap when loading completes; on failure or cancellation the drawable
				// stays.
				mImageLoaderHelper.displayImage(url, imageView, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						imageView.setImageDrawable(defaultDrawable);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							imageView.setImageBitmap(loadedImage);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			}
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.default_icon).build();
			// The empty URI makes the library show default_icon instead of fetching anything.
			mImageLoaderHelper.displayImage("", imageView, options);
		}
	}

	/**
	 * 显示加载图片(使用默认图标，并缓存)
	 * @param imageView
	 * @param url
	 * @param defaultResource
	 */
	@SuppressWarnings("deprecation")
	public void displayImage(ImageView imageView, String url, int defaultResource) {
		if (mIsCanLoadImgFromWeb) {
			// Shows the given placeholder while loading and caches in memory and on disc.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(defaultResource)
					.showStubImage(defaultResource)
					.cacheInMemory().cacheOnDisc().build();
			mImageLoaderHelper.displayImage(url, imageView, options);
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(defaultResource).build();
			mImageLoaderHelper.displayImage("", imageView, options);
		}
	}

	/**
	 * 显示加载图片
	 * @param imageView
	 * @param url
	 */
	public void displayImage(final ImageView imageView, String url) {
		if (mIsCanLoadImgFromWeb) {
			mImageLoaderHelper.displayImage(url, imageView);
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.default_icon).build();
			mImageLoaderHelper.displayImage("", imageView, options);
		}
	}

	/**
	 * 显示加载图片(自定义显示)
	 * @param imageView
	 * @param url
	 * @param defaultResource
	 * @param callback
	 */
	@SuppressWarnings("deprecation")
	public void displayImage(final ImageView imageView, String url, int defaultResource, ImageLoadingListener callback) {
		if (mIsCanLoadImgFromWeb) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(defaultResource)
					.showStubImage(defaultResource)
					.cacheInMemory().cacheOnDisc().build();
			mImageLoaderHelper.displayImage(url, imageView, options, callback);
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(defaultResource)
					.showStubImage(defaultResource)
					.build();
			// The callback is still handed to the library along with the empty URI.
			mImageLoaderHelper.displayImage("", imageView, options, callback);
		}
	}

	/**
	 * 加载图片url，结果通过回调返回
	 * @param context
	 * @param url
	 * @param callback
	 */
	public void loadUrlDrawable(Context context, String url, ImageLoadingListener callback) {
		if (mIsCanLoadImgFromWeb) {
			// A throwaway ImageView with wrap-content layout gives the library a target, so the
			// image is loaded and reported through callback; while loading is disabled nothing
			// runs and callback is never called.
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(layoutParams);
			mImageLoaderHelper.displayImage(url, imageView, callback);
		}
	}

	/**
	 * 清空磁盘缓存和内存缓存
	 * @param context
	 */
	public void cleanup(Context context) {
		mImageLoaderHelper.clearDiscCache();
		mImageLoaderHelper.clearMemoryCache();
	}

	public void clearCacheAndExit(Context context, boolean needShutDown) {
		cleanup(context);
		// With needShutDown false only the caches are emptied; the null check means a second
		// shutdown request is skipped.
		if (needShutDown && executorService != null) {
			executorService.shutdown();
			executorService = null;
		}
	}
}
