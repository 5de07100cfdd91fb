/*
 * Background job that loads every album through AlbumManager, decodes the shared placeholder
 * bitmap, and reverses each album's image order. It then posts AlbumLoadDoneTask to the main
 * looper, because views may only be touched on that thread.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import android.graphics.BitmapFactory;
import android.os.Handler;

import com.qualarel.didi.client.R;

import java.util.Collections;

/**
 * 实现加载的线程
 *
 */
class AlbumLoadTask implements Runnable {

	final PhotoAlbumActivity activity;

	AlbumLoadTask(PhotoAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 获取所有文件夹的信息

		activity.albumList = activity.albumManager.getBuckets(false);
		PhotoAlbumActivity.placeholderBitmap = BitmapFactory.decodeResource(activity.getResources(),R.drawable.icon_addpic_unfocused);
		
		//这里进行逆转
		for (int i = 0; i < activity.albumList.size(); i++) {
			// The list is reversed in place, so the image that the media query returned last comes
			// first.
			Collections.reverse(((AlbumBucket) activity.albumList.get(i)).images);
		}
		//在主线程上去执行数据更新
		new Handler(activity.getMainLooper()).post(new AlbumLoadDoneTask(this));
	}
}
