/*
 * Loads images for ImageViews through three tiers: an in-memory ImageCache, a DiskImageCache
 * directory and an HTTP download, scaling to the static TargetSize when both dimensions are set. A
 * display call that misses memory records the view in viewMap under its url. Only the view for
 * currentUrl is then submitted to a cached thread pool. Its LoadTask runs loadBitmap and posts the
 * result to a LoadResultHandler, which clears the url's pending entries and shows the bitmap only
 * if the view's tag still equals that url.
 */
package com.qualarel.didi.client.common.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image loader backed by a memory cache and an SD card cache. Only the view
 * of the most recently requested url is loaded (最后一个请求优先).
 */
public class ImageLoader {
	private static ImageLoader instance = null;

	// callback listener
	BitmapCallback listener = null;

	private String currentUrl;
	private boolean isLoading;

	// load switch
	private boolean loadEnabled = true;

	// default head image
	private Bitmap defaultBitmap = null;

	/**
	 * This label starts every memory cache key, so SMALL and BIG results are cached apart.
	 */
	private SimpleImageLoader.CacheSize size = SimpleImageLoader.CacheSize.SMALL;

	/**
	 * Static, so one target size is shared by every caller and read on the worker thread when a
	 * load runs, not when it was requested.
	 */
	public static class TargetSize {
		public static int targetWidth = 0;
		public static int targetHeight = 0;

		public static void reset() {
			targetWidth = 0;
			targetHeight = 0;
		}
	}

	// thread pool executor
	private ExecutorService executor = Executors.newCachedThreadPool();

	private ImageCache memoryCache;
	private DiskImageCache diskCache;

	private Map viewMap;
	private Map listenerMap;
	private Map loadingStateMap;

	private ImageLoader(Context context) {
		memoryCache = new ImageCache(context);

		diskCache = new DiskImageCache();

		viewMap = new HashMap();
		listenerMap = new HashMap();
		loadingStateMap = new HashMap();
	}

	/**
	 * 设置加载大图or小图
	 * 
	 * @param size
	 */
	public void setSize(SimpleImageLoader.CacheSize size) {
		this.size = size;
	}

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static ImageLoader getInstance() {
		// Every call, not just the first, re-enables loading, clears the target size and returns
		// to SMALL, so settings made before calling getInstance are lost.
		if (instance == null) {
			instance = new ImageLoader(ClientApplication.getInstance());
		}
		instance.loadEnabled = true;
		TargetSize.reset();
		instance.size = SimpleImageLoader.CacheSize.SMALL; // 每次都从小图开始加载

		return instance;
	}

	/**
	 * pause the loader
	 */
	public void pause() {
		loadEnabled = false;
	}

	/**
	 * resume the loader
	 */
	public void resume() {
		loadEnabled = true;
		loadCurrent();
	}

	/**
	 * 释放资源
	 */
	public void reset() {
		// Tasks already submitted still deliver to their views, but they find no listener; loading
		// stays off until resume or getInstance.
		loadEnabled = false;
		listenerMap.clear();
		viewMap.clear();
		listener = null;
	}

	public void setTargetSize(int width, int height) {
		TargetSize.targetWidth = width;
		TargetSize.targetHeight = height;
	}

	public void resetTargetSize() {
		TargetSize.reset();
	}

	/**
	 * display the image
	 * 
	 * @param url
	 * @param view
	 */
	public void displayImage(String url, ImageView view) {
		if (url != null && !url.equals("")) {
			Bitmap bitmap = null;
			this.currentUrl = url;
			if (memoryCache == null) {
				memoryCache = new ImageCache(ClientApplication.getInstance());
			}

			// The memory key is the size label directly followed by the url, while loadBitmap's
			// disk key puts a colon between them.
			bitmap = memoryCache.getBitmap(size.toString() + "" + url); // 一级缓存
			if (bitmap != null) {
				if (TargetSize.targetWidth != 0 && TargetSize.targetHeight != 0) {
					bitmap = BitmapUtils2.scaleBitmap(bitmap,
							TargetSize.targetWidth, TargetSize.targetHeight);
					view.setImageBitmap(bitmap);
				} else {
					view.setImageBitmap(bitmap);
				}
			} else {
				synchronized (viewMap) {
					// The tag ties the view to this url, so a result arriving after the view was
					// reused for another url is not shown.
					view.setTag(url);
					viewMap.put(url, view);
				}

				synchronized (loadingStateMap) {
					if (!loadingStateMap.containsKey(url)) {
						loadingStateMap.put(url, true);
					}
				}

				// load the url
				if (loadEnabled) {
					isLoading = (Boolean) loadingStateMap.get(url);
					loadCurrent();
				}
			}
		}
	}

	/**
	 * display the image
	 * 
	 * @param url
	 * @param view
	 */
	public void displayImageWithListener(String url, ImageView view,
			BitmapCallback listener) {
		synchronized (listenerMap) {
			listenerMap.put(url, listener);
		}

		// The listener is stored before the url is checked, so an empty url still replaces and
		// keeps the url's listener.
		this.listener = (BitmapCallback) listenerMap.get(url);
		if (url == null || url.equals("")) {
			return;
		}

		Bitmap bitmap = null;
		this.currentUrl = url;
		this.listener.onStart();

		if (memoryCache == null) {
			memoryCache = new ImageCache(ClientApplication.getInstance());
		}

		bitmap = memoryCache.getBitmap(size.toString() + "" + url); // 一级缓存
		if (bitmap != null) {
			if (TargetSize.targetWidth != 0 && TargetSize.targetHeight != 0) {
				bitmap = BitmapUtils2.scaleBitmap(bitmap,
						TargetSize.targetWidth, TargetSize.targetHeight);
				view.setImageBitmap(bitmap);
			} else {
				view.setImageBitmap(bitmap);
			}

			this.listener.onSuccess(bitmap);
		} else {
			synchronized (viewMap) {
				// A url already pending is not queued again: the earlier view keeps the request,
				// and the listener stored above replaces the earlier one and receives the result.
				if (!viewMap.containsKey(url)) {
					view.setTag(url);
					viewMap.put(url, view);

					Log.i("", "task excute,and the url is -----" + url);

					// load the url
					if (loadEnabled) {
						loadCurrent();
					}
				} else {
					Log.i("", "not allow task excute");
				}
			}
		}
	}

	/**
	 * Only the view waiting for the most recent url is submitted; views for earlier urls stay in
	 * viewMap until a load for their url completes.
	 */
	private void loadCurrent() {
		// submit the task...
		ImageView i = null;
		synchronized (viewMap) {
			Log.d("xxx", "start load head do task");
			i = (ImageView) viewMap.get(currentUrl);
			Log.d("xxx", "start load head do task i==" + i);
			if (i != null) {
				this.submitLoad((String) i.getTag(), i);
			}
		}
	}

	/**
	 * The no-argument Handler binds to the calling thread's looper, so the result is delivered on
	 * the thread that asked for it.
	 */
	private void submitLoad(String url, ImageView value) {
		try {
			executor.submit(new LoadTask(new LoadResultHandler(url, value), url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// load bitmap
	private Bitmap loadBitmap(String url) {
		// Runs on a pool thread. A disk hit is promoted to memory. With an SD card, a download is
		// saved to disk at full size and read back through the disk cache, which scales it; if
		// that read fails, the raw download is used. The final scaling applies on every path,
		// including a memory hit, and the memory key ignores the target size.
		Bitmap bitmap = memoryCache.getBitmap(size.toString() + "" + url); // 一级缓存
		if (bitmap == null) {
			// 二级缓存，从SD卡里面读取
			bitmap = diskCache.get(1, size.toString() + ":" + url,
					TargetSize.targetWidth, TargetSize.targetHeight, null);
			// 无缓存，从网上获取
			if (bitmap == null) {
				bitmap = HttpBitmapFetcher.fetch(url);
				if (bitmap != null) {

					if(!XmppFileHelper.ExistSDCard()){
						// Without an SD card, the download is scaled here and cached in memory
						// already scaled.
						if (TargetSize.targetWidth != 0 && TargetSize.targetHeight != 0)
						bitmap = BitmapUtils2.scaleBitmap(bitmap,
								TargetSize.targetWidth, TargetSize.targetHeight);
					}else{
						Bitmap downloaded = bitmap;
						diskCache.save(1, bitmap,  size.toString() +  ":" + url);// 缓存至二级缓存
						bitmap = diskCache.get(1, size.toString() + ":" + url,
								TargetSize.targetWidth, TargetSize.targetHeight, null);
						if (bitmap == null) { // 如果获取不到缓存，则直接返回网络图片
							bitmap = downloaded;
						}
					}

					memoryCache.putBitmap(size.toString() + "" + url, bitmap);// 添加至一级缓存
				}
			} else {
				memoryCache.putBitmap(size.toString() + "" + url, bitmap); // 添加至一级缓存
			}
		}

		if (TargetSize.targetWidth != 0 && TargetSize.targetHeight != 0) {
			bitmap = BitmapUtils2.scaleBitmap(bitmap, TargetSize.targetWidth,
					TargetSize.targetHeight);
		}

		return bitmap;
	}

	private class LoadTask implements Callable {
		// 下载图片文件的URL
		private String url;
		Handler resultHandler;

		@Override
		public Object call() throws InterruptedException {
			return execute();
		}

		public LoadTask(Handler resultHandler, String url) {
			this.url = url;
			this.resultHandler = resultHandler;
		}

		public String execute() throws InterruptedException {
			Thread.sleep(5);

			Message msg = new Message();
			Bitmap tmp = loadBitmap(url);
			Log.d("xxx", "start load head do call() url==" + url);
			msg.obj = tmp;
			resultHandler.sendMessage(msg);

			return url;
		}
	}

	private class LoadResultHandler extends Handler {
		String url;
		WeakReference viewRef;

		public LoadResultHandler(String url, ImageView view) {
			this.url = url;
			viewRef = new WeakReference(view);
		}

		@Override
		public void handleMessage(Message msg) {
			BitmapCallback listener;
			synchronized (listenerMap) {
				listener = (BitmapCallback) listenerMap.get(url);
				listenerMap.remove(url);
			}

			synchronized (viewMap) {
				viewMap.remove(url);
			}

			if (viewRef.get() != null) {
				ImageView view = (ImageView) viewRef.get();
				// A tag mismatch drops a stale result. The listener was removed above, so it hears
				// success or failure at most once per url.
				if (view.getTag().equals(url)) {
					if (msg.obj != null) {
						Bitmap pic = (Bitmap) msg.obj;
						view.setImageBitmap(pic);

						if (listener != null) {
							listener.onSuccess(pic);
						}
					} else {
						if (defaultBitmap == null) {
							defaultBitmap = BitmapUtils2
									.decodeResource(
											ClientApplication.getInstance(),
											R.drawable.user_head);
						}

						if (listener != null) {
							listener.onFailure();
						}
					}
				} else {
					Bitmap bitmap = (Bitmap) msg.obj;
					if (bitmap != null && !bitmap.isRecycled()) {
						Log.i("huan", "");
					}
				}
			}

		}
	}
}
