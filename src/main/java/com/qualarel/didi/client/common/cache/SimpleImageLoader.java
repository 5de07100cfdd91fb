/*
 * Loads images from local file paths into ImageViews, trying an in-memory ImageCache, then a
 * DiskImageCache in its local directory, and otherwise decoding the file itself. A display call
 * that misses memory records the view in viewMap. While loading is enabled, loadPending submits
 * every pending view to a cached thread pool and empties the map. Each LoadTask calls the
 * synchronized loadBitmap, so decodes run one at a time, and posts the result to a
 * ViewUpdateHandler that applies it only if the view's tag still equals the requested path.
 */
package com.qualarel.didi.client.common.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.logging.Logger;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SimpleImageLoader {
	private static SimpleImageLoader instance;

	private boolean loadEnabled = true;

	// tag
	private String tag = "AsyncImageLoader";

	// callback listener
	BitmapCallback listener = null;

	/**
	 * Static fields, separate from ImageLoader's TargetSize, read by loadBitmap when the task
	 * runs.
	 */
	public static class TargetSize {
		public static int targetWidth = 0;
		public static int targetHeight = 0;

		public static void reset() {
			targetWidth = 0;
			targetHeight = 0;
		}
	}

	private CacheSize size = CacheSize.SMALL;

	/**
	 * The label is part of both cache keys. BIG's empty label makes the memory key a bare colon
	 * plus the path and leaves the disk file unprefixed.
	 */
	public enum CacheSize {
		BIG(""), SMALL("small");
		String label;

		@Override
		public String toString() {
			return label;
		}

		private CacheSize(String label) {
			this.label = label;
		}
	}

	// thread pool executor
	private ExecutorService executor = Executors.newCachedThreadPool();

	private ImageCache memoryCache;
	private DiskImageCache diskCache;

	private Map viewMap;

	private SimpleImageLoader(Context context) {
		memoryCache = new ImageCache(context);
		System.out.println("init memeCache oj = " + memoryCache.toString());
		diskCache = new DiskImageCache();

		viewMap = new HashMap();
	}

	public void setSize(CacheSize size) {
		this.size = size;
	}

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static SimpleImageLoader getInstance() {
		// Re-enables loading and clears the target size on every call, but keeps the current
		// CacheSize.
		if (instance == null) {
			instance = new SimpleImageLoader(ClientApplication.getInstance());
		}
		instance.loadEnabled = true;
		TargetSize.reset();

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
		loadPending();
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
	public void display(String url, ImageView view) {
		if (url == null || url.equals("")) {
			return;
		}

		Bitmap bitmap = null;

		if (memoryCache == null) {
			memoryCache = new ImageCache(ClientApplication.getInstance());
		}

		bitmap = memoryCache.getBitmap(size.toString() + ":" + url); // 一级缓存
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			synchronized (viewMap) {
				view.setTag(url);
				// Keyed by the view's hash code, so a view asked for a second path before loading
				// replaces its own pending entry, and its tag now holds the newest path.
				viewMap.put(Integer.toString(view.hashCode()), view);
			}

			// load the url
			if (loadEnabled) {
				loadPending();
			}
		}
	}

	/**
	 * display the image
	 * 
	 * @param url
	 * @param view
	 */
	public void displayWithListener(String url, ImageView view,
			BitmapCallback listener) {
		System.out.println("addTask() url=" + url);

		// One listener field serves the whole loader: each call replaces it, and a completed load
		// on any view reports to the latest one. onStart fires even when the url is empty and
		// nothing is loaded.
		this.listener = listener;

		this.listener.onStart();
		if (url == null || url.equals("")) {
			return;
		}

		Bitmap bitmap = null;

		if (memoryCache == null) {
			memoryCache = new ImageCache(ClientApplication.getInstance());
		}

		bitmap = memoryCache.getBitmap(size.toString() + ":" + url); // 一级缓存
		System.out.println("addTask() add url="+size.toString() + ":" + url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			this.listener.onSuccess(bitmap);
		} else {
			synchronized (viewMap) {
				Logger.d("ImMessageAdapter", "1");
				view.setTag(url);
				viewMap.put(Integer.toString(view.hashCode()), view);
			}

			// load the url
			if (loadEnabled) {
				Logger.d("ImMessageAdapter", "2");
				loadPending();
			}
		}
	}

	/**
	 * Submits every pending view regardless of which path was asked for last, then clears the map
	 * so each is submitted once; while paused, views stay queued until resume.
	 */
	private void loadPending() {
		if (viewMap == null) {
			viewMap = new HashMap();
		}

		synchronized (viewMap) {
			Logger.d("ImMessageAdapter", "3");
			Iterator i = viewMap.values().iterator();
			while (i.hasNext()) {
				ImageView value = (ImageView) i.next();

				if (value != null && value.getTag() != null) {
					Logger.d("ImMessageAdapter", "4");
					this.submitLoad((String) value.getTag(), value);
				}
			}
			viewMap.clear();
		}
	}

	private void submitLoad(String url, ImageView value) {
		Logger.d("ImMessageAdapter", "5");

		executor.submit(new LoadTask(new ViewUpdateHandler(url, value), url));
	}

	// load bitmap
	private synchronized Bitmap loadBitmap(String url) {
		// The disk lookup uses type 0 with the size label as prefix, so "small:/sdcard/DCIM/a.jpg"
		// is read as "smallDCIMa.jpg.cach" in the local directory. On a miss the path itself is
		// decoded, scaled when both target dimensions are set, and the result goes to disk and
		// memory. Nothing is cached when decoding fails.
		Bitmap bitmap = memoryCache.getBitmap(size.toString() + ":" + url); // 一级缓存
		if (bitmap == null) {
			// 二级缓存，从SD卡里面读取
			bitmap = diskCache.get(0, size.toString() + ":" + url,
					TargetSize.targetWidth, TargetSize.targetHeight,
					size.toString());
			// 无缓存，从本地文件解码
			if (bitmap == null) {
				if (TargetSize.targetWidth != 0 && TargetSize.targetHeight != 0) {
					bitmap = BitmapUtils2.decodeFileScaled(
							url,
							TargetSize.targetWidth, TargetSize.targetHeight);
				} else {

					try {
						bitmap = BitmapUtils2.decodeFile(url);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

				if (bitmap != null) {
					diskCache.saveWithPrefix(0, bitmap, size.toString() + ":"
							+ url, size.toString());// 缓存至二级缓存
					memoryCache.putBitmap(size.toString() + ":" + url, bitmap); // 添加至一级缓存
				}
			} else {
				memoryCache.putBitmap(size.toString() + ":" + url, bitmap); // 添加至一级缓存
			}
		}

		return bitmap;
	}

	private class LoadTask implements Callable {
		// 图片文件的URL
		private String url;

		private Handler resultHandler;

		@Override
		public Object call() {
			return execute();
		}

		public LoadTask(Handler resultHandler, String url) {
			this.url = url;
			this.resultHandler = resultHandler;
		}

		public String execute() {
			Logger.d("ImMessageAdapter", "6");

			Message msg = new Message();
			Bitmap tmp = loadBitmap(url);
			msg.obj = tmp;
			resultHandler.sendMessage(msg);

			return url;
		}
	}

	private class ViewUpdateHandler extends Handler {
		// the ImageView in which the image would be loaded
		ImageView view;

		// loading url
		String url;

		public ViewUpdateHandler(String url, ImageView view) {
			this.url = url;
			this.view = view;
		}

		@Override
		public void handleMessage(Message msg) {
			// The view is held strongly. A path mismatch means the view was asked for another
			// image, so the result is dropped, and a null result leaves the view unchanged without
			// calling the listener.
			if (view.getTag().equals(url)) {
				if (msg.obj != null) {
					// get the pic
					Bitmap pic = (Bitmap) msg.obj;
					if (listener != null) {
						listener.onSuccess(pic);
					}
					view.setImageBitmap(pic);
				}
			}
		}
	}
}
