/*
 * Stores and reads cached strings in a single SPUtils store named "cache", using the given file
 * name as the key, and hands reads back synchronously through a callback.
 */
package cn.velmeria.hospital.school.core.manager.tw.cache;

import cn.velmeria.utils.SPUtils;

/**
 * 缓存管理类
 */
public class CacheManager {
    /**
     * 604,800,000 ms, seven days; DAY divides it by 7 to 86,400,000 ms and HOUR by 24 to 3,600,000
     * ms.
     */
    public static final long WEAK = 7 * 24 * 60 * 60 * 1000;
    public static final long DAY = WEAK / 7;
    public static final long HOUR = DAY / 24;
    private SPUtils spUtils;

    public CacheManager() {
        spUtils = SPUtils.getInstance("cache");
    }

    public void putCache(String fileName, String data, long cacheTimeMillis, OnCacheCompleteListener listener) {
        spUtils.put(fileName, data);
    }

    /**
     * Falls back to WEAK, seven days, as the cache time.
     */
    public void putCache(String fileName, String data, OnCacheCompleteListener listener) {
        putCache(fileName, data, WEAK, listener);
    }

    public void deleteCache(String fileName, OnCacheCompleteListener listener) {
        // The key is kept and its stored value is overwritten with an empty string.
        spUtils.put(fileName, "");
    }

    public void getCache(String fileName, OnGetCacheCompleteListener listener) {
        // With a null listener nothing is read; otherwise the callback runs before getCache
        // returns.
        if (listener != null) {
            listener.onGetCacheComplete(fileName, spUtils.getString(fileName));
        }
    }
}
