/*
 * Receives a loaded bitmap and hands it, with its url and target, to the image view for display;
 * the start and failure callbacks do nothing.
 */
package com.qualarel.didi.client.common.views;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qualarel.didi.client.common.cache.BitmapCallback;

class RecycleImageLoadCallback implements BitmapCallback {

	final RecycleImageView imageView;

	final String url;

	final ImageView target;

	RecycleImageLoadCallback(RecycleImageView imageView, String url,
							 ImageView target) {
		this.imageView = imageView;
		this.url = url;
		this.target = target;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		try{
		// Any exception thrown while applying the bitmap is printed and swallowed, so this
		// callback never throws.
		imageView.applyBitmap(url, target, bitmap);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure() {

	}
}
