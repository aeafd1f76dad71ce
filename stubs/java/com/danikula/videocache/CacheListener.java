// Stand-in for AndroidVideoCache's CacheListener: progress of caching one URL (own code, called by HttpProxyCacheServer on the main thread).
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
