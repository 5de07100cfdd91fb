/*
 * Keeps one shared SQLite connection to the client database file and closes it after it sits idle.
 * getInstance builds the manager once; the constructor opens the database through DatabaseHelper
 * and starts a daemon monitor thread. The query and delete operations call openDatabase and then
 * getDatabase, and both calls stamp lastAccessTime. The monitor closes the connection once about
 * three seconds pass without a stamp, and the next call reopens it. Methods that touch the
 * connection state are synchronized on the manager, and the monitor does its idle check under the
 * same lock.
 */
package com.qualarel.didi.client.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.qualarel.didi.client.ClientApplication;

public class DatabaseManager {

	private String tag = "DBManager";
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Schema version handed to DatabaseHelper when the manager is built.
	 */
	private int version = 5;
	private Context context;
	public static DatabaseManager instance;
	Thread monitorThread = null;
	/**
	 * Starts at construction time, so the idle clock runs from creation even before the first
	 * query.
	 */
	long lastAccessTime = System.currentTimeMillis();

	boolean monitorStopped = false;// 监控是否已经停止的标志位

	/**
	 * openDatabase trusts this flag alone and returns the current database when it is true. The
	 * flag becomes false only in closeDatabase, after an actual close.
	 */
	private boolean opened = false;// 数据库打开标志

	private DatabaseManager(Context context) {
		this.context = context;
		this.dbHelper = new DatabaseHelper(context, "shenma_didi_client.db",
				version);
		this.database = this.dbHelper.getReadableDatabase();

		opened = true;

		// 通过一个线程监控数据库的连接状况
		startMonitor();
	}

	/**
	 * Reopens through the helper after the monitor has set database to null. This path sets
	 * opened and refreshes lastAccessTime.
	 */
	public synchronized SQLiteDatabase getDatabase() {
		lastAccessTime = System.currentTimeMillis();
		if (this.database == null) {
			this.database = this.dbHelper.getReadableDatabase();
			opened = true;
		}
		return this.database;
	}

	/**
	 * Passes the application context, so the connection is not tied to any activity. Because the
	 * method is synchronized, concurrent first calls still create only one manager.
	 */
	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager(ClientApplication.getInstance());
		}
		return instance;
	}

	private void startMonitor() {
		// 数据库在最后一次访问后3秒没有使用的话就会close掉
		ConnectionMonitor monitor = new ConnectionMonitor(3 * 1000);
		monitorThread = new Thread(monitor);
		// The runnable keeps its own thread so its loop can tell whether it is still the manager's
		// current monitor.
		monitor.setThread(monitorThread);
		monitorThread.setDaemon(true);// 设为守护线程
		monitorThread
				.setName("This is a monitor Thread for DB ,id="
						+ monitorThread.getId());
		monitorThread.start();
	}

	/**
	 * 单连接监控器
	 */
	private class ConnectionMonitor implements Runnable {

		private Thread m_t;
		/** 检查间隔 */
		private int interMillis;

		public ConnectionMonitor(int interval) {
			this.interMillis = interval;
		}

		protected void setThread(Thread t) {
			this.m_t = t;
		}

		@Override
		public void run() {
			// Loops until the stop flag is set or monitorThread no longer refers to this
			// runnable's thread. Each pass checks the idle time once and then sleeps one interval.
			// With a 3000 ms interval and a last access at t=0, checks at 2900 and 5900 close the
			// connection at 5900. A close therefore lands between three and six seconds after the
			// last access.
			while (!monitorStopped && m_t == monitorThread) {
				// Holding the manager lock keeps the idle check and the close from interleaving
				// with getDatabase or openDatabase, which stamp the access time under the same
				// lock.
				synchronized (DatabaseManager.this) {
					long now = System.currentTimeMillis();
					// 关闭数据库连接
					if ((now - lastAccessTime) >= interMillis) {
						try {
							closeDatabase();
						} catch (Exception e) {
							e.printStackTrace();
							monitorStopped = true;
						}
					}
				}
				// The sleep happens outside the lock, so callers are not blocked while the monitor
				// waits.
				try {
					Thread.sleep(interMillis);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt ends the loop, and the connection is then closed below.
					monitorStopped = true;
				}
			}
			// Whichever way the loop ends, the connection is closed once more on the way out.
			closeDatabase();
		}
	}

	/**
	 * 打开数据库链接
	 */
	public synchronized SQLiteDatabase openDatabase() {
		try {
			lastAccessTime = System.currentTimeMillis();
			// Returns early without checking isOpen, so this relies on closeDatabase clearing the
			// flag whenever it closes.
			if (opened) {
				return database;
			}
			// Reopens the same file by name. An SQLiteException is logged, and the current
			// database, which may be null, is returned.
			database = context.openOrCreateDatabase("shenma_didi_client.db",Context.MODE_PRIVATE, null);

			// A null result raises a NullPointerException that escapes this method, because the
			// catch below only handles SQLiteException.
			if (database == null) {
				throw new NullPointerException("open database is null");
			}
			opened = true;
		} catch (SQLiteException e) {
			Log.e(tag, "open database failed", e);
		} 
		return database;
	}

	/**
	 * 关闭数据库连接
	 */
	public synchronized void closeDatabase() {
		try {
			// Does nothing when the connection is already null or closed. The opened flag and the
			// field are reset only when a close actually happens, and any exception is printed and
			// swallowed.
			if (database != null && database.isOpen()) {
				database.close();
				opened = false;
				database = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
