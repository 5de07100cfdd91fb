/*
 * Runs on the main thread after albums are loaded: it stops the spinner animation, hides the
 * loading panel and attaches the album adapter.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import android.view.View;

class AlbumLoadDoneTask implements Runnable {

	final AlbumLoadTask task;

	AlbumLoadDoneTask(AlbumLoadTask task) {

		this.task = task;
	}

	@Override
	public void run() {
		
		task.activity.loadingImage.clearAnimation();
		task.activity.loadingLayout.setVisibility(View.GONE);
		task.activity.setupAdapter();
	}
}
