package com.lanbetra.now.util;

import android.net.Uri;

import com.danikula.videocache.HttpProxyCacheServer;
import com.lanbetra.now.App;

import java.io.File;

/**
 * Holds the local caching proxies that audio and video stream through, one per cache folder:
 * course and station tracks, daily mindfulness, and the large video files. Each proxy starts on
 * first use and lives as long as the process.
 */
public class CacheManager {

    private static final long COURSE_CACHE_SIZE = 1024L * 1024 * 1024;
    private static final long DAILY_CACHE_SIZE = 200L * 1024 * 1024;
    private static final long BULK_CACHE_SIZE = 1024L * 1024 * 1024;

    private static CacheManager instance;

    private HttpProxyCacheServer proxyServer;
    private HttpProxyCacheServer dailyProxyServer;
    private HttpProxyCacheServer bulkProxy;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Course and station tracks, audio and video.
     */
    public synchronized HttpProxyCacheServer getProxyServer() {
        if (proxyServer == null) {
            proxyServer = build(CacheDirUtils.getCourseCacheFile(), COURSE_CACHE_SIZE);
        }
        return proxyServer;
    }

    /**
     * Daily mindfulness tracks.
     */
    public synchronized HttpProxyCacheServer getDailyProxyServer() {
        if (dailyProxyServer == null) {
            dailyProxyServer = build(CacheDirUtils.getDayMindfulCacheFile(), DAILY_CACHE_SIZE);
        }
        return dailyProxyServer;
    }

    /**
     * Course videos played full screen.
     */
    public synchronized HttpProxyCacheServer getBulkProxy() {
        if (bulkProxy == null) {
            bulkProxy = build(CacheDirUtils.getTeacherCourseCacheFile(), BULK_CACHE_SIZE);
        }
        return bulkProxy;
    }

    private static HttpProxyCacheServer build(File dir, long maxSize) {
        return new HttpProxyCacheServer.Builder(App.getContext())
                .cacheDirectory(dir)
                .maxCacheSize(maxSize)
                .build();
    }

    /**
     * Lookups in the course track cache.
     */
    public CacheManager getCache() {
        return this;
    }

    /**
     * True when the track at url is fully in the course track cache.
     */
    public boolean isCached(String url) {
        return getProxyServer().isCached(url);
    }

    /**
     * Path of the cached file of a fully cached url (the proxy hands out a file address for it);
     * null when url is not fully cached.
     */
    public String getCachedUrl(String url) {
        if (!isCached(url)) {
            return null;
        }
        return Uri.parse(getProxyServer().getProxyUrl(url)).getPath();
    }
}
