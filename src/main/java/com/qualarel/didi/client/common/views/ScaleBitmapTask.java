/*
 * Scales a bitmap to the owner's target width, keeping its aspect ratio, then posts the result to
 * the owner's view so it is applied on the UI thread; a null bitmap does nothing.
 */
package com.qualarel.didi.client.common.views;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

class ScaleBitmapTask implements Runnable {

	final RecycleImageView owner;

	final Bitmap bitmap;

	final ImageView target;

	final String tag;

	ScaleBitmapTask(RecycleImageView owner, Bitmap bitmap, ImageView target,
					String tag) {
		this.owner = owner;
		this.bitmap = bitmap;
		this.target = target;
		this.tag = tag;
	}

	@Override
	public void run() {
		if (bitmap != null) {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			// One factor is used for both axes: a target of 540 and a 1080x720 bitmap give 0.5, so
			// the result is 540x360.
			float scale = ((float) owner.targetWidth / (float) bitmapWidth);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);

			Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
					bitmapHeight, matrix, true);
			owner.post(new SetBitmapTask(this, scaledBitmap));
		}
	}
}
