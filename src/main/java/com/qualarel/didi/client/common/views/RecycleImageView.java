package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qualarel.didi.client.common.cache.ImageLoader;
import com.qualarel.didi.client.screen.ScreenScale;

/**
 * 可回收的图片：滑出屏幕后重新加载时先查内存缓存，没有再下载并放入缓存；按宽度缩放后显示
 */
public class RecycleImageView extends ImageView {

	private LruCache<String, Bitmap> bitmapCache;
	/**
	 * Bitmaps are scaled to this width before they are shown: the view's width, or the screen
	 * width before it is laid out.
	 */
	int targetWidth;

	public RecycleImageView(Context context) {
		super(context);
	}

	public RecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImage(String url, ImageView target, ImageLoader imageLoader, LruCache<String, Bitmap> cache) {
		bitmapCache = cache;
		targetWidth = getWidth() > 0 ? getWidth() : ScreenScale.screenWidth;
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			new Thread(new ScaleBitmapTask(this, bitmap, target, url)).start();
		} else {
			imageLoader.displayImageWithListener(url, target, new RecycleImageLoadCallback(this, url, target));
		}
	}

	void applyBitmap(String url, ImageView target, Bitmap bitmap) {
		bitmapCache.put(url, bitmap);
		new Thread(new ScaleBitmapTask(this, bitmap, target, url)).start();
	}
}
