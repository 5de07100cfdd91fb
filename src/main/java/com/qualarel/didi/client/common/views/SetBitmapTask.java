/*
 * Applies a scaled bitmap to the target image view, first tagging the view and sizing its layout
 * to the bitmap's exact pixel width and height.
 */
package com.qualarel.didi.client.common.views;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

class SetBitmapTask implements Runnable {
	final ScaleBitmapTask task;

	final Bitmap scaled;

	SetBitmapTask(ScaleBitmapTask task, Bitmap scaled) {
		this.task = task;
		this.scaled = scaled;
	}

	@Override
	public void run() {
		task.target.setTag(task.tag);
		task.target.setLayoutParams(new RelativeLayout.LayoutParams(scaled
				.getWidth(), scaled.getHeight()));
		task.target.setImageBitmap(scaled);
	}
}
