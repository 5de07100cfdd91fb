/*
 * Loads images for ImageViews asynchronously, trying a memory cache, then a file cache, then an
 * HTTP download. A caller gets the shared instance, optionally sets picType and ImageParams, then
 * calls addTask. On a cache miss the view is recorded in taskMap and a TaskWithResult is submitted
 * to a cached thread pool. The task fetches the bitmap off the calling thread and sends it to a
 * TaskHandler. That handler clears the URL's bookkeeping and sets the bitmap only if the view's
 * tag still equals the URL. lock and unlock pause and resume the starting of loads.
 */
package com.qualarel.didi.client.imgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.imgloader.AsyncLocalImageLoader.PicType;
import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

	OnAsyncLoadImageListener listener = null;

	/**
	 * While false, addTask only queues views in taskMap, and unlock later starts them.
	 */
	private boolean allowLoad = true;

	private Bitmap defaultBitmap = null;

	public void setPicType(PicType picType) {
		this.picType = picType;
	}

	private PicType picType = PicType.SMALL;

	/**
	 * Each call resets allowLoad, ImageParams and picType to their defaults, so settings must be
	 * applied after getInstance, not before.
	 */
	public static AsyncImageLoader getInstance() {
		if (AsyncImageLoader.instance == null) {
			AsyncImageLoader.instance = new AsyncImageLoader(ClientApplication.getApplication());
		}
		AsyncImageLoader.instance.allowLoad = true;
		ImageParams.reset();
		AsyncImageLoader.instance.picType = PicType.SMALL;
		return AsyncImageLoader.instance;
	}

	public ImageMemoryCache getMemoryCache() {
		return memoryCache;
	}

	public void restore() {
		this.allowLoad = true;
	}

	public void lock() {
		this.allowLoad = false;
	}

	/**
	 * Resumes loading and starts every URL still pending in taskMap.
	 */
	public void unlock() {
		this.allowLoad = true;
		synchronized (taskMap) {
			for (Map.Entry<String, ImageView> e : taskMap.entrySet()) {
				loadImage(e.getKey(), e.getValue());
			}
		}
	}

	public void release() {
		this.allowLoad = false;
		this.mAsyncListenerMap.clear();
		this.taskMap.clear();
		this.listener = null;
	}

	public void setImageParams(int newWidth, int newHeight) {
		ImageParams.w = newWidth;
		ImageParams.h = newHeight;
	}

	public void resetImageParms() {
		ImageParams.reset();
	}

	public void shutdown() {
		release();
		memoryCache.clearSoftCache();
		memoryCache.clearLruCache();

		// The executor lets running tasks finish but accepts no new ones; nulling instance makes
		// the next getInstance build a fresh loader.
		executorService.shutdown();

		fileCache.cleanCache();
		ImageFileCache.cleanLocalCache();

		executorService = null;
		fileCache = null;
		memoryCache = null;
		AsyncImageLoader.instance = null;

		System.gc();
	}

	public void setResBitmap(Context context, int resId, ImageView iv) {
		// Resource bitmaps are cached under the id as a string, so each resource is converted only
		// once while it stays cached.
		Bitmap bm = memoryCache.getBitmapFromCache(String.valueOf(resId));
		if (bm == null) {
			bm = ImageHelper.drawableToBitmap(context.getResources().getDrawable(resId));
			memoryCache.addBitmapToCache(String.valueOf(resId), bm);
		}
		iv.setImageBitmap(bm);
	}

	public void addTask(String imgUrl, ImageView imgImageView) {
		if (imgUrl != null && !imgUrl.equals("")) {
			// url is shared state read by doTask, so it must be set before doTask runs; it holds
			// the URL of the latest non-empty addTask call.
			url = imgUrl;
			if (memoryCache == null) {
				memoryCache = new ImageMemoryCache(ClientApplication.getApplication());
			}
			// Keys are picType plus ":" plus the URL, so the same URL is cached separately for
			// each PicType.
			Bitmap bitmap = memoryCache.getBitmapFromCache(picType.toString() + ":" + imgUrl);

			if (bitmap != null) {
				if (ImageParams.w == 0 || ImageParams.h == 0) {
					imgImageView.setImageBitmap(bitmap);
				} else {
					imgImageView.setImageBitmap(ImageHelper.zoomBitmap(bitmap, ImageParams.w, ImageParams.h));
				}

			} else {
				synchronized (taskMap) {
					imgImageView.setTag(imgUrl);
					// Replaces any view stored earlier under the same URL.
					taskMap.put(imgUrl, imgImageView);
				}
				// loadMap lets each URL start at most one load here. An entry is removed when its
				// load completes, so a URL that later drops out of the memory cache is loaded
				// again through this overload.
				synchronized (loadMap) {
					if(!loadMap.containsKey(imgUrl)){
						loadMap.put(imgUrl, true);
					}
					
				}

				// Example: the first request for a URL finds true, runs doTask and stores false; a
				// repeat request before the result arrives finds false and starts nothing.
				if (allowLoad) {
					isAllowLoad = loadMap.get(imgUrl);
					if(isAllowLoad){
						doTask();
						loadMap.put(imgUrl, false);
					}
				}

			}
		}
	}

	public void addTask(String imgUrl, ImageView imgImageView, OnAsyncLoadImageListener listener) {
		synchronized (mAsyncListenerMap) {
			// The listener is stored before the URL is checked and replaces any earlier listener
			// for the same URL; TaskHandler later takes and removes it.
			mAsyncListenerMap.put(imgUrl, listener);
		}
		this.listener = mAsyncListenerMap.get(imgUrl);

		if (imgUrl != null && !imgUrl.equals("")) {
			url = imgUrl;

			// onStartLoad runs on every call with a non-empty URL, and on a cache hit
			// onLoadFinished follows at once on the calling thread.
			this.listener.onStartLoad();
			if (memoryCache == null) {
				memoryCache = new ImageMemoryCache(ClientApplication.getApplication());
			}
			Bitmap bitmap = memoryCache.getBitmapFromCache(picType.toString() + ":" + imgUrl);

			if (bitmap != null) {
				if (ImageParams.w == 0 || ImageParams.h == 0) {
					imgImageView.setImageBitmap(bitmap);
				} else {
					imgImageView.setImageBitmap(ImageHelper.zoomBitmap(bitmap, ImageParams.w, ImageParams.h));
				}
				this.listener.onLoadFinished(bitmap);
			} else {

				synchronized (taskMap) {
					// A URL already in taskMap starts no second load, and this call's view is not
					// stored.
					if (!taskMap.containsKey(imgUrl)) {
						imgImageView.setTag(imgUrl);
						taskMap.put(imgUrl, imgImageView);


						Log.i("hao", "task excute,and the url is -----" + imgUrl);
						// When locked, the view stays queued in taskMap and unlock submits it.
						if (allowLoad) {
							doTask();

						}
					} else {
						Log.i("hao", "not allow task excute");
					}

				}

			}
		}
	}

	private void doTask() {
		synchronized (taskMap) {
			Log.d("xxx", "start load head do task");

			ImageView i = taskMap.get(url);
			Log.d("xxx", "start load head do task i==" + i);
			if (i != null) {
				loadImage((String) i.getTag(), i);
			}
		}

	}

	private void loadImage(String imgUrl, ImageView iv) {
		try {

			// TaskHandler is a Handler built without a Looper argument, so it binds to the calling
			// thread's Looper; that thread needs a Looper, and results are delivered on it.
			executorService.submit(new TaskWithResult(new TaskHandler(imgUrl, iv), imgUrl));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private Bitmap getBitmap(String imgUrl, PicType picType, int w, int h) {


		Bitmap result = memoryCache.getBitmapFromCache(picType.toString() + ":" + imgUrl);
		if (result == null) {
			result = fileCache.getImage(1,picType.toString() + ":" + imgUrl, w, h,null);
			if (result == null) {

				result = ImageGetFromHttp.downloadBitmap(imgUrl);
				if (result != null) {
					// Without external storage the download is only scaled in memory; with it, the
					// download is written to the file cache and read back through getImage, and it
					// is kept as is if the read-back returns null.
					if (!XmppFileHelper.ExistSDCard()) {
						result = ImageHelper.zoomBitmap(result, w, h);
					} else {
						fileCache.saveBitmap(1,result, picType.toString() + ":" + imgUrl);
						Bitmap temp = fileCache.getImage(1,picType.toString() + ":" + imgUrl, w, h,null);
						if (temp != null) {
							result = temp;
						}
					}
					memoryCache.addBitmapToCache(picType.toString() + ":" + imgUrl, result);


				}
			} else {
				memoryCache.addBitmapToCache(picType.toString() + ":" + imgUrl, result);
			}
		}
		// Non-zero w and h scale the result again, even one already scaled above; a w or h of 0
		// returns it as obtained.
		if (w == 0 || h == 0) {
		} else {
			result = ImageHelper.zoomBitmap(result, w, h);
		}

		return result;
	}

	/**
	 * Process-wide size applied to new tasks and cache hits; 0 in either field means the bitmap
	 * keeps its own size.
	 */
	public static class ImageParams {
		public static int w;
		public static int h;

		public static void reset() {
			w = h = 0;
		}
	}

	private ExecutorService executorService = Executors.newCachedThreadPool();
	private ImageMemoryCache memoryCache = new ImageMemoryCache(ClientApplication.getApplication());
	private ImageFileCache fileCache = new ImageFileCache();
	private Map<String, ImageView> taskMap = new HashMap<String, ImageView>();
	private Map<String, OnAsyncLoadImageListener> mAsyncListenerMap = new HashMap<String, OnAsyncLoadImageListener>();

	private String url;
	
	private boolean isAllowLoad;
	private Map<String, Boolean> loadMap = new HashMap<String, Boolean>();

	private AsyncImageLoader(Context context) {

	}

	private class TaskHandler extends Handler {
		String url;
		WeakReference<ImageView> iv;

		public TaskHandler(String url, ImageView img) {
			this.url = url;
			this.iv = new WeakReference<ImageView>(img);
		}

		@Override
		public void handleMessage(Message msg) {

			OnAsyncLoadImageListener l;
			// Each URL's bookkeeping is removed here, so a later addTask for it starts a fresh
			// load on a cache miss.
			synchronized (mAsyncListenerMap) {
				l = mAsyncListenerMap.get(this.url);
				mAsyncListenerMap.remove(this.url);
			}

			synchronized (taskMap) {
				taskMap.remove(this.url);
			}
			synchronized (loadMap) {
				loadMap.remove(this.url);
			}

			if (iv.get() != null) {
				final ImageView img = iv.get();
				// The tag check skips views that were reused for a different URL while this load
				// ran.
				if (img.getTag().equals(url)) {

					if (msg.obj != null) {
						Bitmap bitmap = (Bitmap) msg.obj;

						img.setImageBitmap(bitmap);

						if (l != null) {
							l.onLoadFinished(bitmap);
						}
					} else {

						if (defaultBitmap == null) {
							defaultBitmap = ImageHelper.readLocalDrawable(ClientApplication.getApplication(),
									R.drawable.ic_launcher);

						}
						img.setImageBitmap(defaultBitmap);
						if (l != null) {
							l.onLoadFailed();
						}
					}

				} else {
					Bitmap bmp = (Bitmap) msg.obj;
					if (bmp != null) {
						if (!bmp.isRecycled()) {
							Log.i("huan", "就此回收了");
						}
					}

				}
			}
		}
	}

	private class TaskWithResult implements Callable<String> {
		private String url;
		Handler weakhandler;
		/**
		 * These initializers run when the task is constructed, so the picType and size in effect
		 * at submission are used even if they change before call runs.
		 */
		private PicType picType = AsyncImageLoader.this.picType;
		private int w = ImageParams.w;
		private int h = ImageParams.h;

		public TaskWithResult(Handler handler, String url) {
			this.url = url;
			this.weakhandler = handler;
		}

		@Override
		public String call() throws Exception {
			Thread.sleep(5);
			Message msg = new Message();
			Bitmap result = getBitmap(this.url, this.picType, this.w, this.h);

			Log.d("xxx", "start load head do call() url==" + this.url);
			msg.obj = result;
			weakhandler.sendMessage(msg);
			return this.url;
		}
	}

	private static AsyncImageLoader instance = null;

}
