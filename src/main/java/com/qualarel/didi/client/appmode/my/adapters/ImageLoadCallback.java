/*
 * Receives the image loader's result for one row icon and sets the bitmap on that view; start and
 * failure do nothing, so the default image set in getView stays.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qualarel.didi.client.common.cache.BitmapCallback;

class ImageLoadCallback implements BitmapCallback
{

	final ServeAdapter adapter;
	final ImageView imageView;

	ImageLoadCallback(ServeAdapter adapter, ImageView imageView)
	{
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onStart()
	{
	}

	@Override
	public void onSuccess(Bitmap bitmap)
	{
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onFailure()
	{
	}
}
