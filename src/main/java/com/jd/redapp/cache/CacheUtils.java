/*
 * Holds a four-hour cache lifetime and treats an entry as expired once its expiry time is now or
 * earlier.
 */
package com.jd.redapp.cache;

import android.text.format.DateUtils;

public class CacheUtils {

    public static final long CACHE_AVALIABLE_TIME = DateUtils.HOUR_IN_MILLIS * 4;

    public static boolean isCacheExpired(Cache item) {
        return item.getExpireAt() <= System.currentTimeMillis();
    }

}
