/*
 * Image load listener bound to one AlbumAdapter; it declares no callback methods.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

class AlbumAdapterCallback implements BitmapCache.ImageLoadListener {

	final AlbumAdapter adapter;

	AlbumAdapterCallback(AlbumAdapter adapter) {
		this.adapter = adapter;
	}
}
