/*
 * Caches strings by key in two layers: a process-wide soft-reference memory table, and one file
 * per key in the app's files directory, named from the key's hashCode plus the .strcache suffix.
 * putString writes both layers. getString checks memory first, then the file, and copies a file
 * hit back into memory. Files whose modification time is a week old or more are stale:
 * readFromFile deletes them on access, and the first getString call in a process sweeps the
 * directory once via cleanup. All state is static, so every caller shares the same table and flag.
 */
package com.jd.redapp.cache;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class StringCacheHelper {

    public final static boolean LOG_ENABLED = false;

    public final static String LOGTAG = StringCacheHelper.class.getSimpleName();

    // cache duration constants
    public static final int CACHE_DURATION_INFINITE = Integer.MAX_VALUE;
    /**
     * Computed in int arithmetic. One week is 604,800,000 ms, within int range, but
     * Integer.MAX_VALUE is only about 24.8 days, so longer spans cannot be written this way.
     */
    public static final int CACHE_DURATION_ONE_WEEK = 1000 * 60 * 60 * 24 * 7;
    public static final int CACHE_DURATION_ONE_DAY = 1000 * 60 * 60 * 24;
    public static final int CACHE_DURATION_TWO_DAYS = CACHE_DURATION_ONE_DAY * 2;
    public static final int CACHE_DURATION_THREE_DAYS = CACHE_DURATION_ONE_DAY * 3;
    public static final int CACHE_DURATION_FOUR_DAYS = CACHE_DURATION_ONE_DAY * 4;
    public static final int CACHE_DURATION_FIVE_DAYS = CACHE_DURATION_ONE_DAY * 5;
    public static final int CACHE_DURATION_SIX_DAYS = CACHE_DURATION_ONE_DAY * 6;

    static void clog(String pFormatString, Object... pArgs) {
        if (pArgs.length != 0) {
            String.format(pFormatString, pArgs);
        }
    }

    private static String mSuffix = ".strcache";

    /**
     * Shared memory layer. Values may be reclaimed at any time, after which getString falls back
     * to the file.
     */
    private static SoftReferenceHashTable<String, String> mCaches = new SoftReferenceHashTable<String, String>();

    /**
     * Set by the first cleanup call and never reset, so the directory sweep runs at most once
     * while the class stays loaded.
     */
    private static boolean mHasCleaned = false;

    private static String makeCacheFileName(String pKey) {
        // Keys with equal hashCode share one file. For example, "Aa" and "BB" both give
        // 2112.strcache.
        return pKey.hashCode() + mSuffix;
    }

    private static String makeCacheFilePath(Context pContext, String pKey) {
        StringBuffer sb = new StringBuffer();
        sb.append(pContext.getFilesDir().getAbsolutePath()).append(File.separator)
                .append(makeCacheFileName(pKey));
        return sb.toString();
    }

    private static void writeToFile(String pFilePath, String pContent) {
        File f = new File(pFilePath);
        BufferedWriter writer = null;
        try {
            // 清空原有缓存
            f.delete();
            f.createNewFile();
            // FileWriter uses the platform default charset, matching the FileReader used in
            // readFromFile.
            writer = new BufferedWriter(new FileWriter(f), 1024);
            writer.write(pContent);
        } catch (IOException e) {
            // Errors are only printed, so putString still returns true when the file was not
            // written.
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // Flushes before closing, and close still runs if flush throws. An IOException
                    // from either step is only printed.
                    try {
                        writer.flush();
                    } finally {
                        writer.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String readFromFile(String pFilePath) {
        File f = new File(pFilePath);
        if (!f.exists()) {
            return null;
        }

        // The on-read age limit is fixed at one week, whatever age was passed to cleanup.
        if (!checkCacheDuration(f, CACHE_DURATION_ONE_WEEK)) {
            // 缓存过期
            f.delete();
            return null;
        }

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(f));
            String result = "";
            char[] buffer = new char[1024];
            int count;
            // Appends up to 1024 chars per read until read returns -1. An empty file yields an
            // empty string, not null.
            while ((count = reader.read(buffer)) != -1) {
                result += new String(buffer, 0, count);
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an IOException while reading.
        return null;
    }

    public static void cleanup(Context pContext, long pMaxAge) {
        // The flag check is unsynchronized, and the pMaxAge of the first call is the only age this
        // method ever applies.
        if (!mHasCleaned) {
            mHasCleaned = true;

            try {
                String[] fileNames = pContext.getFilesDir().list();
                if (fileNames != null) {
                    for (String name : fileNames) {
                        if (name.endsWith(mSuffix)) {
                            File f = new File(pContext.getFilesDir().getAbsolutePath() + "/" + name);
                            // With one week as the age, a file modified 8 days ago is deleted and
                            // one modified 6 days ago is kept.
                            if (System.currentTimeMillis() > (f.lastModified() + pMaxAge)) {
                                f.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } // end of if
    }

    public static void cleanup(Context pContext) {
        cleanup(pContext, CACHE_DURATION_ONE_WEEK);
    }

    /**
     * Deletes every .strcache file at once, ignoring age and the once-only flag. The memory table
     * is not cleared, so getString can still return values held there.
     */
    public static void cleanAllNow(Context pContext) {
        try {
            String[] fileNames = pContext.getFilesDir().list();
            if (fileNames != null) {
                for (String name : fileNames) {
                    if (name.endsWith(mSuffix)) {
                        File f = new File(pContext.getFilesDir().getAbsolutePath() + "/" + name);
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean checkCacheDuration(File file, long cacheDuration) {
        // CACHE_DURATION_INFINITE turns off the age check. Otherwise a file is expired once now
        // reaches lastModified plus the duration.
        if (cacheDuration != StringCacheHelper.CACHE_DURATION_INFINITE) {
            boolean cacheExpired = (System.currentTimeMillis() >= (file.lastModified() + cacheDuration));
            if (cacheExpired) {
                return false;
            }
        }

        // cache ok
        return true;

    }

    public static boolean putString(Context pContext, String pKey, String pValue) {
        // Null or empty keys and values are rejected, so an empty string is never stored.
        if (TextUtils.isEmpty(pKey) || TextUtils.isEmpty(pValue)) {
            return false;
        }

        // Memory is updated before the file write. The return value reflects only whether the
        // arguments were valid.
        mCaches.put(pKey, pValue);

        writeToFile(makeCacheFilePath(pContext, pKey), pValue);

        return true;

    }

    public static String getString(Context pContext, String pKey) {
        // Java assert statements run only when assertions are enabled for the runtime, so this
        // main-thread check does not affect normal execution.
        assert (Looper.getMainLooper().getThread() == Thread.currentThread()) : "setUrlDrawable and loadUrlDrawable should only be called from the main thread.";

        // Runs the one-time directory sweep on the first lookup in the process.
        cleanup(pContext);

        if (TextUtils.isEmpty(pKey)) {
            return null;
        }

        String obj = mCaches.get(pKey);
        if (obj != null) {
            return obj;
        }

        String str = readFromFile(makeCacheFilePath(pContext, pKey));

        if (str != null) {
            // A file hit is put back into memory so later lookups skip the disk.
            mCaches.put(pKey, str);
            return str;
        }

        return null;
    }

    public static String remove(Context pContext, String pKey) {
        // Deletes the file and drops the memory entry. The return value comes only from memory, so
        // a value held only on disk yields null.
        File f = new File(makeCacheFilePath(pContext, pKey));
        f.delete();
        return mCaches.remove(pKey);
    }

}
