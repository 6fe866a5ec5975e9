package com.jd.redapp.util.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmaps by key, up to maxSize bytes in all; the least recently used go first.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> {

	public LruBitmapCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount();
	}

	public void clear() {
		evictAll();
	}
}
