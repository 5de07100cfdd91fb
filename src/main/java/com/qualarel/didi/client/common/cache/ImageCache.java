/*
 * Two-level in-memory bitmap cache keyed by URL: a byte-bounded LruBitmapCache, plus a static map
 * of SoftReferences that LruBitmapCache fills as entries leave the LRU. getBitmap checks the LRU
 * first, then the soft map, and moves any live bitmap found there back into the LRU. putBitmap
 * writes only to the LRU.
 */
package com.qualarel.didi.client.common.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.WeakHashMap;

/**
 * 图片内存缓存：LRU缓存加软引用缓存
 *
 */
public class ImageCache {

    private LruCache bitmapCache;

    /**
     * Static and shared with LruBitmapCache; each new ImageCache replaces it with an empty map.
     */
    static WeakHashMap softReferenceCache;

    /**
     * 构造函数，使用可用内存的1/5作为LRU缓存的容量
     *
     * @param context
     */
    public ImageCache(Context context) {
        // 得到可用的内存
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();
        // 使用可用内存的1/5作为图片的缓存
        int maxSize = 1024 * 1024 * memClass / 5;
        // 创建lrucache对象
        bitmapCache = new LruBitmapCache(this, maxSize);
        // 创建我们的软引用对象
        softReferenceCache = new WeakHashMap(10);
    }

    /**
     * 从内存缓存中读取图片
     *
     * @param url
     * @return 缓存的图片，没有时为null
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap;
        // 从图片缓存中得到是否有bitmap对象
        synchronized (bitmapCache) {
            bitmap = (Bitmap) bitmapCache.get(url);
            if (bitmap != null) {
                // 移除后重新放入，标记为最近使用
                bitmapCache.remove(url);
                bitmapCache.put(url, bitmap);
                return bitmap;
            }
        }
        // 如果没有找到对应的bitmap，就在softReferenceCache这个软引用缓存中查找该对象
        synchronized (softReferenceCache) {
            SoftReference bitmapReference = (SoftReference) softReferenceCache.get(url);
            if (bitmapReference != null) {
                bitmap = (Bitmap) bitmapReference.get();
                if (bitmap != null)
                    bitmapCache.put(url, bitmap);
                // The soft entry is removed whether or not its bitmap was cleared; a cleared one
                // makes the method return null.
                softReferenceCache.remove(url);
                return bitmap;
            }
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 加图片入缓存
     *
     * @param url
     * @param bitmap
     */
    public void putBitmap(String url, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (bitmapCache) {
                bitmapCache.put(url, bitmap);
            }
        }
    }
}
