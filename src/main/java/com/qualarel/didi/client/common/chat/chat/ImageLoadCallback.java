/*
 * Bitmap-loading callback tied to one ImageView. Only a successful load has an effect: it hands
 * the bitmap to the adapter so that view can be resized. Start and failure do nothing.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qualarel.didi.client.common.cache.BitmapCallback;

/**
 * image load call back
 * 
 */
class ImageLoadCallback implements BitmapCallback {
	final ImMessageAdapter adapter;
	final ImageView imageView;

	ImageLoadCallback(ImMessageAdapter adapter, ImageView imgview) {
		this.adapter = adapter;
		this.imageView = imgview;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(Bitmap resource) {
		adapter.resizeImageView(imageView, resource);
	}

	@Override
	public void onFailure() {

	}
}
