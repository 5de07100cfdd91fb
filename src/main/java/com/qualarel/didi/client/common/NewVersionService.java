/*
 * Downloads a new install package in the background as a started service and offers it for
 * installation. onStartCommand reads the URL, path, directory and thread count from the Intent,
 * then either installs an already finished file or shows an ongoing notification and runs
 * DownloadTask. The task plans byte ranges off the main thread through Downloader, then starts one
 * DownloadThread per range. Each thread resumes its range with an HTTP Range request into one
 * shared file, and its progress is stored in DownloadDao. The static downloadState tells the
 * threads when to stop.
 */
package com.qualarel.didi.client.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.setting.DownloadDao;
import com.qualarel.didi.client.appmode.my.setting.DownloadInfo;
import com.qualarel.didi.client.appmode.my.setting.ForDownloadActivity;
import com.qualarel.didi.client.appmode.my.setting.LoadInfo;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.TipsToast;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 后台多线程下载新版本安装包的服务
 */
public class NewVersionService extends Service {
	ClientApplication app = ClientApplication.getInstance();
	int notificationId = 0x400;
	private String savePath = "";
	private String saveDir = "";
	private String threadCount;
	private DownloadTask downloadTask;
	/**
	 * Set by prepareFile from the response Content-Length, or to -1 when that step throws;
	 * planDownload returns null when it is negative.
	 */
	int fileSize;
	File apkFile;
	String downloadUrl;
	NotificationManager notificationManager;
	private RemoteViews notificationView;
	private Notification notification;
	// 2 下载中，3 停止下载
	public static volatile int downloadState = 1;
	public static String downloadActionName = "NewVersionService";
	String downloadFlag = "";
	private boolean paused = false;
	/**
	 * A file at this path counts as an earlier finished download, and onStartCommand installs it
	 * instead of downloading.
	 */
	String successFilePath = "";
	Timer timer = null;
	private static boolean timerStarted = false;
	TimerTask timerTask = new VersionCheckTask(NewVersionService.this);
	private BroadcastReceiver controlReceiver = new NetworkStateReceiver(this);

	Handler progressHandler = new DownloadProgressHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Creates notificationView and notification, so updateProgress and the button methods must not
	 * run before this. FLAG_ONGOING_EVENT keeps the notification from being swiped away.
	 */
	private void showDownloadNotification() {
		// 使用NotificationManager实例通知 消息
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationView = new RemoteViews(getPackageName(), R.layout.layout_newversion);
		Intent intent = new Intent(NewVersionService.this, ForDownloadActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification = new Notification.Builder(this).setContent(notificationView).setAutoCancel(false)// 用户点击后，通知是否消失
				.setTicker(getString(R.string.app_name) + "更新")
				.setContentTitle("")
				.setContentText("")
				.setContentIntent(contentIntent)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setWhen(System.currentTimeMillis()).build();
		// System.currentTimeMillis()单位：毫秒
		downloadFlag = "1";
		// downloadFlag must be set before these two calls, because each copies it into its
		// broadcast Intent.
		setPauseAction();
		setStartAction();
		notification.contentView = notificationView;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notificationManager.notify(notificationId, notification);
		Logger.logDebug("111", "~~~~~~~~~~~将下载任务添加到任务栏中");
	}

	/**
	 * Draws progress out of 100; for example, 37 fills the bar to 37 and shows the
	 * already_download text followed by 37%, then re-posts under the same id.
	 */
	public void updateProgress(int progress) {
		notificationView.setProgressBar(R.id.update_pbDownload, 100, progress, false);
		notificationView.setTextViewText(R.id.update_tvProcess,
				(NewVersionService.this).getResources().getString(R.string.already_download) + progress + "%");
		notification.contentView = notificationView;
		// 将通知展现给用户
		notificationManager.notify(notificationId, notification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			downloadUrl = intent.getStringExtra("url");
			savePath = intent.getStringExtra("path");
			threadCount = intent.getStringExtra("threadCound");
			saveDir = intent.getStringExtra("mdir");
			registerControlReceiver();
			// The name is the URL's last path segment with a success_ prefix under
			// htCache/VersionCache on external storage; for example, .../app.apk gives
			// success_app.apk.
			successFilePath = Environment.getExternalStorageDirectory() + "/htCache/VersionCache/" + "success_"
					+ downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
			Logger.logDebug("qqqq", "@@@@@" + savePath);
			Logger.logDebug("threadcount", "threadcount>>>>>" + threadCount);
			if ("".equals(downloadUrl)) {
				TipsToast.showTips(this, "后台下载地址错误，请到官网下载", 0);
				return super.onStartCommand(intent, flags, startId);
			}
			File successFile = new File(successFilePath);
			if (successFile.exists()) {
				installApk(successFile, this);
			} else {
				showDownloadNotification();
				startDownload();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	// 开始下载
	public void startDownload() {
		// Each call builds a new DownloadTask and with it a new Downloader, since the downloader
		// field lives in the task.
		downloadTask = new DownloadTask();
		downloadTask.execute(new String[] { downloadUrl, savePath, threadCount });
	}

	/**
	 * 设置点击停止时的广播
	 */
	private void setPauseAction() {
		Intent pauseintent = new Intent(downloadActionName);
		pauseintent.putExtra("msg", "stopservice");
		pauseintent.putExtra("flag", downloadFlag);
		Logger.logDebug("111", "~~~~~~~~~~~点击执行");
		// Request codes 0 here and 1 in setStartAction keep the two broadcasts apart, since
		// Intents that differ only in extras match one PendingIntent.
		PendingIntent newpendingIntent = PendingIntent.getBroadcast(this, 0, pauseintent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.im_pause, newpendingIntent);
	}

	/**
	 * 设置点击下载时的广播
	 */
	private void setStartAction() {
		Intent startintent = new Intent(downloadActionName);
		startintent.putExtra("msg", "downservice");
		startintent.putExtra("flag", downloadFlag);
		PendingIntent startPendingIntent = PendingIntent.getBroadcast(this, 1, startintent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.im_start, startPendingIntent);
	}

	/**
	 * Shows the start button, hides pause and re-posts the notification; a failing DownloadThread
	 * calls this.
	 */
	final void showStartButton() {
		notificationView.setViewVisibility(R.id.im_start, View.VISIBLE);
		notificationView.setViewVisibility(R.id.im_pause, View.GONE);
		notification.contentView = notificationView;
		// 将通知展现给用户
		notificationManager.notify(notificationId, notification);
	}

	final void showPauseButton() {
		notificationView.setViewVisibility(R.id.im_start, View.GONE);
		notificationView.setViewVisibility(R.id.im_pause, View.VISIBLE);
		notification.contentView = notificationView;
		// 将通知展现给用户
		notificationManager.notify(notificationId, notification);
	}

	public void registerControlReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(downloadActionName);
		registerReceiver(controlReceiver, filter);
	}

	public void unregisterControlReceiver() {
		unregisterReceiver(controlReceiver);
	}

	/**
	 * Cancels the timer and clears timerStarted so a later startThreads schedules a fresh one.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		timerStarted = false;
		Logger.logDebug("jl", "销毁service");
	}

	// 删除对应下载任务的数据。
	public void removeTaskInfo(String uid) {
		DownloadDao.getInstance(this).deleteInfos(uid);
	}

	/**
	 * Opens the file with ACTION_VIEW and the package MIME type; NEW_TASK is required to start an
	 * activity from this service's context.
	 */
	final void installApk(File successFile, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(successFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Runs planDownload off the main thread, then starts the threads from onPostExecute on the
	 * main thread; a null plan starts nothing.
	 */
	class DownloadTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected void onPreExecute() {
			// 这个方法会在执行异步任务方法doInBackground方法之前执行
		}

		/**
		 * 在后台线程中准备下载信息
		 */
		@Override
		protected Object doInBackground(Object... params) {
			return fetchDownloadInfo((String[]) params);
		}

		@Override
		protected void onPostExecute(Object info) {
			startDownloading((LoadInfo) info);
		}

		protected LoadInfo fetchDownloadInfo(String... params) {
			String url = params[0];
			String filePath = params[1];
			int threadCount = Integer.parseInt(params[2]);
			// Created once per task and kept in the field below, so startDownloading uses the same
			// instance and its threadInfos.
			if (downloader == null) {
				downloader = new Downloader(url, filePath, threadCount, NewVersionService.this);
			}
			LoadInfo loadInfo = downloader.planDownload();
			return loadInfo;
		}

		Downloader downloader = null;

		protected void startDownloading(LoadInfo info) {
			if (info != null) {
				downloader.startThreads();
				Logger.logDebug("TAG", "调用方法开始下载");
			}
		}

	}

	/**
	 * Plans per-thread byte ranges, saves them through DownloadDao and launches a DownloadThread
	 * per range, using the outer fileSize, apkFile, downloadUrl and saveDir.
	 */
	class Downloader {
		private String url;
		private String filePath;
		private int threadCount;
		private List threadInfos;
		private Context context;

		public Downloader(String url, String filePath, int threadCount, Context context) {
			this.url = url;
			this.filePath = filePath;
			this.threadCount = threadCount;
			this.context = context;
		}

		public LoadInfo planDownload() {
			LoadInfo loadInfo = null;
			int compeleteSize = 0;
			// A first download sizes the file and saves a new split; a resumed one sizes the file
			// again and rebuilds the totals from the stored rows.
			if (isFirstDownload(downloadUrl)) {
				Logger.logDebug("TAG", downloadUrl);
				Logger.logDebug("TAG", "isFirst");
				prepareFile();
				if (fileSize < 0) {
					return null;
				}
				// Integer split, with the remainder going to the last thread: fileSize 1003 and 3
				// threads give range 334, so the ranges are 0-333, 334-667 and 668-1002.
				int range = (fileSize / threadCount);
				Logger.logError("jl", ">>>threadcount： " + threadCount);
				threadInfos = new ArrayList();
				for (int i = 0; i < threadCount - 1; i++) {
					DownloadInfo info = new DownloadInfo(i, i * range, (i + 1) * range - 1, 0, downloadUrl);
					Logger.logError("jl", ">>>多线程下载信息： " + info);
					threadInfos.add(info);
				}
				DownloadInfo info = new DownloadInfo(threadCount - 1, (threadCount - 1) * range, fileSize - 1, 0,
						downloadUrl);
				threadInfos.add(info);
				DownloadDao.getInstance(context).saveInfos(threadInfos);
				Logger.logError("jl", ">>>多线程下载信息： " + threadInfos);
				loadInfo = new LoadInfo(fileSize, 0, downloadUrl);
			} else {
				// setLength keeps the existing bytes when the size is unchanged, so the resumed
				// ranges still line up with the data on disk.
				prepareFile();
				if (fileSize < 0) {
					return null;
				}
				threadInfos = DownloadDao.getInstance(context).getInfos(downloadUrl);
				Logger.logError("jl", ">>完成进度 ： " + threadInfos);
				Logger.logDebug("TAG", "not isFirst size=" + threadInfos.size());
				int range = 0;
				// The total is summed from the stored ranges, not taken from fileSize; the rows
				// 0-333, 334-667 and 668-1002 add up to 1003.
				for (DownloadInfo info : (List<DownloadInfo>) threadInfos) {
					compeleteSize += info.getCompleteSize();
					range += info.getEndPos() - info.getStartPos() + 1;
				}
				loadInfo = new LoadInfo(range, compeleteSize, downloadUrl);
			}
			return loadInfo;
		}

		/**
		 * Any exception while reading the length, creating saveDir or the file, or presizing the
		 * file sets fileSize to -1 instead of propagating.
		 */
		private void prepareFile() {
			try {
				URL fileUrl = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
				connection.setConnectTimeout(5 * 1000);
				connection.setRequestMethod("GET");
				// An unknown length comes back as -1, and setLength then rejects it, so the catch
				// also leaves -1.
				fileSize = connection.getContentLength();
				Logger.logDebug("TAG", "fileSize" + fileSize);
				File successFile = new File(saveDir);
				apkFile = new File(filePath);
				if (!successFile.exists()) {
					successFile.mkdirs();
					Logger.logDebug("TAG", "文件夹创建成功");
				}
				if (!apkFile.exists()) {
					apkFile.createNewFile();
					Logger.logDebug("TAG", "文件创建成功");
				}
				RandomAccessFile randomAccesssFile = new RandomAccessFile(apkFile, "rwd");
				randomAccesssFile.setLength(fileSize);
				randomAccesssFile.close();
				connection.disconnect();
				Logger.logDebug("TAG", "本地访问文件");
			} catch (Exception e) {
				e.printStackTrace();
				fileSize = -1;
			}
		}

		private boolean isFirstDownload(String url) {
			return DownloadDao.getInstance(context).isFirstDownload(url);
		}

		/**
		 * Schedules timerTask once, at once and then every 500 ms at a fixed rate, and starts one
		 * thread per stored range.
		 */
		public void startThreads() {
			app.setBackground(true);
			if (threadInfos != null && downloadState != 2) {
				downloadState = 2;
				if (!timerStarted) {
					timer = new Timer(true);
					timer.scheduleAtFixedRate(timerTask, 0, 500);
					timerStarted = true;
				}
				Logger.logDebug("startTimer", "定时器开始下载");
				Logger.logDebug("TAG", "线程下载");
				for (DownloadInfo info : (List<DownloadInfo>) threadInfos) {
					new DownloadThread(info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompleteSize(),
							info.getUrl()).start();
				}
			}
		}

		/**
		 * Downloads one byte range from startPos plus doneBytes and records each block's progress
		 * in DownloadDao.
		 */
		class DownloadThread extends Thread {
			private int threadId;
			private int startPos;
			private int endPos;
			private int doneBytes;
			private String url;

			public DownloadThread(int threadId, int startPos, int endPos, int doneBytes, String url) {
				super();
				this.threadId = threadId;
				this.startPos = startPos;
				this.endPos = endPos;
				this.doneBytes = doneBytes;
				this.url = url;
			}

			@Override
			public void run() {
				super.run();
				try {
					URL url1 = new URL(this.url);
					HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
					RandomAccessFile randomAccesssFile = null;
					InputStream inputStream = null;
					try {
						connection.setConnectTimeout(5 * 1000);
						connection.setRequestMethod("GET");
						// Requests only the unfinished part of the range; start 334, 100 bytes
						// done and end 667 give bytes=434-667.
						connection.setRequestProperty("Range", "bytes=" + (startPos + doneBytes) + "-" + endPos);
						// getResponseCode sends the request, so the Range header has to be set
						// before this line.
						Logger.logDebug("jl", "网络访问： " + connection.getResponseCode());

						randomAccesssFile = new RandomAccessFile(filePath, "rwd");
						// Seeks to the same offset as the Range start, so each thread writes only
						// into its own slice of the shared file.
						randomAccesssFile.seek(this.startPos + this.doneBytes);
						inputStream = connection.getInputStream();
						InputStreamReader reader = new InputStreamReader(inputStream);
						byte[] b = new byte[1024];
						DownloadInfo downloadInfo = new DownloadInfo();
						// 写完每一块后检查是否已停止下载
						do {
							int length = inputStream.read(b);
							if (length == -1) {
								return;
							}
							randomAccesssFile.write(b, 0, length);
							doneBytes += length;
							// doneBytes is cumulative for the range, so the stored value after a
							// stop is where the next Range header resumes.
							DownloadDao.getInstance(context).updateInfo(this.threadId, doneBytes, this.url);
						} while (downloadState != 3);
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						if (randomAccesssFile != null) {
							randomAccesssFile.close();
						}
						connection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including network errors, switches the notification to show the
					// start button.
					showStartButton();
				}
			}
		}

	}

}
