/*
 * Callbacks given a Cache and a Result when a cache is loaded or saved.
 */
package com.jd.redapp.cache;

public interface CacheListener<Result> {

    void onCacheLoaded(Cache cache, Result result);

    void onCacheSaved(Cache cache, Result result);

}
