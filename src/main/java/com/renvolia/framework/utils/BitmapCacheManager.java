package com.renvolia.framework.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide memory cache of downloaded images, keyed by URL. It holds up to an eighth of the
 * heap, measured in kilobytes, and evicts the least recently used.
 */
public class BitmapCacheManager {

    private static BitmapCacheManager instance;

    private final LruCache<String, Bitmap> memoryCache;

    private BitmapCacheManager() {
        int cacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSizeKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    public static synchronized BitmapCacheManager getInstance() {
        if (instance == null) {
            instance = new BitmapCacheManager();
        }
        return instance;
    }

    /**
     * Null for a null URL (LruCache does not take null keys) or one not cached.
     */
    public Bitmap getBitmapFromMemCache(String url) {
        return url == null ? null : memoryCache.get(url);
    }

    /**
     * A null URL or bitmap is ignored; an image already cached under the URL is kept.
     */
    public void addBitmapToMemoryCache(String url, Bitmap bitmap) {
        if (url != null && bitmap != null && memoryCache.get(url) == null) {
            memoryCache.put(url, bitmap);
        }
    }
}
