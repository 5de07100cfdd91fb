/*
 * Reports progress for loading a local image into an ImageDetailFragment. It shows the loading bar
 * on start. On success it hides the bar and refreshes the attacher so zooming fits the new bitmap.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.graphics.Bitmap;
import android.view.View;

import com.qualarel.didi.client.common.cache.BitmapCallback;

class ImageLoadCallback implements BitmapCallback {
	final ImageDetailFragment fragment;

	ImageLoadCallback(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		fragment.loadingBar.setVisibility(View.GONE);
		fragment.attacher.update();
	}

	/**
	 * Does nothing on failure, so no message is shown for a local image that fails to load.
	 */
	@Override
	public void onFailure() {
	}
}
