/*
 * LRU cache of bitmaps keyed by string whose capacity counts bytes, because each entry's size is
 * its bitmap's byte count.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String,Bitmap>{
    final NoteItemFactory owner;
    BitmapLruCache(NoteItemFactory owner, int ma){super(ma);this.owner=owner;}
    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Sizes must use the same unit as the maximum passed to the constructor, bytes.
        return bitmapSize(key,value);
    }
    protected int bitmapSize(String key, Bitmap value) {
        return value.getByteCount();
    }
}
