// Stand-in for AndroidVideoCache's HttpProxyCacheServer: caches media URLs to files for offline use (own code; no local proxy, the fetch is handed on to OkHttp).
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;

/**
 * getProxyUrl returns the cached file's file:// URL once the URL is fully cached; before that it
 * returns the URL itself (the player stand-in reads no stream) and starts caching it in the
 * background: the body goes to "name.download" in the cache directory and is renamed to the cache
 * file when complete. The cache file is named by the MD5 of the URL plus the URL's extension.
 * Registered listeners hear each new percentage on the main thread, 100 with the finished file.
 * When the cache grows past maxCacheSize, the least recently used files are deleted.
 */
public class HttpProxyCacheServer {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final File cacheRoot;
    private final long maxCacheSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Set<String> pending = ConcurrentHashMap.newKeySet();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "video-cache");
        thread.setDaemon(true);
        return thread;
    });

    private HttpProxyCacheServer(File cacheRoot, long maxCacheSize) {
        this.cacheRoot = cacheRoot;
        this.maxCacheSize = maxCacheSize;
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.isFile()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        startCaching(url);
        return url;
    }

    public boolean isCached(String url) {
        return url != null && cacheFile(url).isFile();
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        // Null arguments are silently ignored here, whereas the library checks both and throws a
        // NullPointerException.
        if (cacheListener == null || url == null) {
            return;
        }
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(url, list);
        }
        list.add(cacheListener);
    }

    public void unregisterCacheListener(CacheListener cacheListener, String url) {
        List<CacheListener> list = url == null ? null : listeners.get(url);
        if (list != null) {
            list.remove(cacheListener);
        }
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(cacheListener);
        }
    }

    private void startCaching(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (!("http".equals(scheme) || "https".equals(scheme)) || !pending.add(url)) {
            return;
        }
        executor.execute(() -> {
            try {
                fetch(url);
            } finally {
                pending.remove(url);
            }
        });
    }

    private void fetch(String url) {
        File file = cacheFile(url);
        File temp = new File(file.getPath() + ".download");
        try {
            if (!cacheRoot.isDirectory() && !cacheRoot.mkdirs()) {
                return;
            }
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return;
                }
                long length = body.contentLength();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = length > 0 ? (int) Math.min(99, done * 100 / length) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            notifyListeners(temp, url, percent);
                        }
                    }
                }
            }
            if (file.exists()) {
                file.delete();
            }
            if (temp.renameTo(file)) {
                trim(file);
                notifyListeners(file, url, 100);
            }
        } catch (IOException | RuntimeException e) {
            // caching failed; the URL is fetched again on the next getProxyUrl
        } finally {
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    private void notifyListeners(File file, String url, int percent) {
        mainHandler.post(() -> {
            List<CacheListener> list = listeners.get(url);
            if (list != null) {
                for (CacheListener listener : list) {
                    listener.onCacheAvailable(file, url, percent);
                }
            }
        });
    }

    /** Deletes least recently used finished files until the cache fits maxCacheSize; keep stays. */
    private synchronized void trim(File keep) {
        File[] files = cacheRoot.listFiles(f -> f.isFile() && !f.getName().endsWith(".download"));
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= maxCacheSize) {
                break;
            }
            if (!f.equals(keep)) {
                total -= f.length();
                f.delete();
            }
        }
    }

    private File cacheFile(String url) {
        // The extension is taken from the URL's path, whereas the library's name generator takes
        // it from the end of the whole URL. So for a URL ending in a.mp4?x=1, this stub names the
        // file with .mp4 added to the MD5, while the library adds no extension.
        String path = Uri.parse(url).getPath();
        String extension = "";
        if (path != null) {
            int dot = path.lastIndexOf('.');
            int slash = path.lastIndexOf('/');
            if (dot > slash && path.length() - dot <= 5) {
                extension = path.substring(dot);
            }
        }
        return new File(cacheRoot, md5(url) + extension);
    }

    private static String md5(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }

    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            File external = context.getExternalCacheDir();
            cacheRoot = new File(external != null ? external : context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot, maxCacheSize);
        }
    }
}
