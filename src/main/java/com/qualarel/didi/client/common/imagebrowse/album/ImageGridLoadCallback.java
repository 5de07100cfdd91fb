/*
 * Image load listener bound to one ImageGridAdapter; it declares no callback methods.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

class ImageGridLoadCallback implements BitmapCache.ImageLoadListener {

	final ImageGridAdapter adapter;

	ImageGridLoadCallback(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
}
