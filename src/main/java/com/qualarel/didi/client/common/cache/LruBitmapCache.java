/*
 * LruCache sized in bytes that hands every bitmap leaving it to ImageCache.softReferenceCache as a
 * SoftReference. LruCache calls entryRemoved for evictions, and also for remove and for a put that
 * replaces a key, so the remove in ImageCache.getBitmap records a soft reference as well.
 */
package com.qualarel.didi.client.common.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * LRU算法的Map对象
 * 这里需要注意的是内存情况，内存满了 之后不能简单的丢弃，而是需要将其存入到软引用中，方便一些场景的使用，防止一些重复拉取图片的时间操作，提高效率。
 *
 *
 */
class LruBitmapCache extends LruCache {

    final ImageCache cache;


    /**
     * @param cache
     * @param maxSize 缓存容量（字节）
     */
    LruBitmapCache(ImageCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected void entryRemoved(boolean bln, Object key, Object old, Object newBtp) {
        onEvicted(bln, (String) key, (Bitmap) old, (Bitmap) newBtp);
    }

    @Override
    protected int sizeOf(Object key, Object bitmap) {
        return calculateSize((String) key, (Bitmap) bitmap);
    }


    /**
     * 计算图片占用的字节数
     *
     * @param key
     * @param bitmap
     * @return
     */
    protected int calculateSize(String key, Bitmap bitmap) {
        // Bytes per row times rows, e.g. a 100x100 ARGB_8888 bitmap is 400 * 100 = 40000; null
        // counts as 0.
        return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
    }

    /**
     * 将被移出的图片放入软引用缓存中
     *
     * @param oldBitmap
     */
    protected void onEvicted(boolean bln, String key, Bitmap oldBitmap, Bitmap newBitmap) {
        if (oldBitmap != null)
            // 将bitmap放入到软引用缓存中
            ImageCache.softReferenceCache.put(key, new SoftReference(oldBitmap));
    }

}
