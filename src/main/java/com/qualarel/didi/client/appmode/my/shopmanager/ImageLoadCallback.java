/*
 * Carries the image loader's result back into the factory, which scales the bitmap and sets it on
 * the remembered view for the remembered url.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qualarel.didi.client.common.cache.BitmapCallback;

class ImageLoadCallback implements BitmapCallback {
    final NoteItemFactory owner;
    final String url;
    final ImageView imageView;
    ImageLoadCallback(NoteItemFactory owner,String url,ImageView iv){this.owner=owner;this.url=url;this.imageView=iv;}
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // Exceptions from scaling or attaching the bitmap are printed and swallowed, so a failed
        // image leaves the view as it was.
        try {
            owner.showBitmap(url, imageView, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure() {

    }
}
