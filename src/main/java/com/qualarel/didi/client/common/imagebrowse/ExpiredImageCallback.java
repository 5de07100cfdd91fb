/*
 * Reports progress for loading a remote image into an ImageDetailFragment. It shows the fragment's
 * loading bar on start and hides it when loading ends. On success it refreshes the attacher for
 * the new bitmap; on failure it shows a short toast.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.common.cache.BitmapCallback;

class ExpiredImageCallback implements BitmapCallback {
	final ImageDetailFragment fragment;

	ExpiredImageCallback(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		fragment.loadingBar.setVisibility(View.GONE);
		// The attacher is refreshed only after the bitmap arrives, so its zoom and pan state is
		// measured against the loaded image.
		fragment.attacher.update();
	}

	@Override
	public void onStart() {
		fragment.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure() {
		fragment.loadingBar.setVisibility(View.GONE);
		Toast.makeText(this.fragment.getActivity(), "图片已过期", Toast.LENGTH_SHORT)
				.show();
	}
}
