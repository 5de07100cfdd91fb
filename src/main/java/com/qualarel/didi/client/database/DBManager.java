/*
 * Keeps one shared SQLiteDatabase for the app behind a lazily built singleton and closes it after
 * a stretch of disuse. Each call to getDatabase or openDatabase stamps lastActive. A daemon thread
 * wakes every CLOSE_DB_DELAY_TIME ms and, while holding the manager's lock, closes the database
 * once that much time has passed since the last stamp. getDatabase reopens through DBHelper and
 * openDatabase reopens the file directly; both depend on closeDatabase nulling the field and
 * clearing isopened.
 */
package com.qualarel.didi.client.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.qualarel.didi.client.ClientApplication;

/**
 * 数据库操作管理类
 */
public class DBManager {
	private String tag = "DBManager";
	public static DBManager dbManager;
	private DBHelper helper;
	public final static String DB_NAME = "shenma_didi_client.db";
	private SQLiteDatabase database;
	private Context context;
	/**
	 * Passed to DBHelper, so a file with a lower stored version goes through onUpgrade when it is
	 * first opened.
	 */
	private int DATABASE_VERSION = 4;
	public static final int CLOSE_DB_DELAY_TIME=3000;
	Thread monitorRorWThread = null;
	/**
	 * Written by synchronized methods and read by the monitor under the same lock, so a stamp and
	 * a close never interleave.
	 */
	long lastActive = System.currentTimeMillis();
	boolean done = false;
	private boolean isopened = false;

	public synchronized SQLiteDatabase getDatabase() {
		lastActive = System.currentTimeMillis();
		// The field is null only after closeDatabase. Reopening through the helper runs the
		// version check again.
		if (database == null) {
			database = helper.getReadableDatabase();
			isopened = true;
		}
		return database;
	}

	public static synchronized DBManager getInstance() {
		if (DBManager.dbManager == null) {
			// Created on the first call only; the class lock keeps two threads from building two
			// managers.
			DBManager.dbManager = new DBManager(ClientApplication.getApplication());
		}
		return DBManager.dbManager;
	}

	

	/**
	 * 构造方法
	 */
	private DBManager(Context context) {
		this.context = context;
		helper = new DBHelper(context, DB_NAME, DATABASE_VERSION);
		// Opening in the constructor runs onCreate or onUpgrade at once, before the monitor thread
		// starts.
		database = helper.getReadableDatabase();
		isopened = true;
		startMonitorDbROrWProcess();
	}
	public boolean isOpened(){
		return isopened;
	}

	private void startMonitorDbROrWProcess() {
		int delay = CLOSE_DB_DELAY_TIME;
		int keeplive = delay;
		// CLOSE_DB_DELAY_TIME is 3000, which is above 500, so the monitor is started.
		if (delay > 500) {

			MonitorDbROrWTask task = new MonitorDbROrWTask(keeplive);
			monitorRorWThread = new Thread(task);
			task.setThread(monitorRorWThread);
			// As a daemon, this thread does not keep the process alive.
			monitorRorWThread.setDaemon(true);
			monitorRorWThread.setName("This is a monitor Thread for DB ,id="
					+ monitorRorWThread.getId());
			monitorRorWThread.start();

		}

	}

	/**
	 * 空闲超过delay毫秒后自动关闭数据库
	 */
	private class MonitorDbROrWTask implements Runnable {
		private int delay;
		private Thread thread;

		public MonitorDbROrWTask(int d) {
			this.delay = d;
		}

		protected void setThread(Thread target) {
			thread = target;
		}

		public void run() {
			// Timing example: with a use at t=0 and a check shortly before t=3000, the elapsed
			// time is under 3000. The next check comes near t=6000, so the close lands between
			// 3000 and about 6000 ms after the last use.
			while (!done && thread == monitorRorWThread) {
				synchronized (DBManager.this) {
					if ((System.currentTimeMillis() - lastActive) >= delay) {
						try {
							closeDatabase();
						} catch (Exception e) {
							e.printStackTrace();
							done = true;
						}
					}
				}
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
					done = true;
				}
			}
			// Reached once done is set or the thread is replaced, so monitoring ends with one more
			// close.
			closeDatabase();
		}

	}

	/**
	 * 打开数据库
	 */
	public synchronized SQLiteDatabase openDatabase() {
		try {
			lastActive = System.currentTimeMillis();
			if(isopened)
				return database;
			// Reopening after an idle close goes straight to the file, not through DBHelper, so
			// onCreate and onUpgrade do not run. A SQLiteException is logged and passed on to the
			// caller.
			database = context.openOrCreateDatabase(DBManager.DB_NAME,Context.MODE_PRIVATE, null);
		 	if(database==null)
		 	throw new  NullPointerException("open database is null");
			isopened=true;
			}catch(SQLiteException s){
				s.printStackTrace();
				throw s;
			}
		return database;
	}

	/**
	 * 关闭数据库
	 */
	public synchronized void closeDatabase() {
		try {
			
			if (database != null && database.isOpen()){
				database.close();
				isopened=false;
				// Nulling the field makes the next getDatabase reopen through DBHelper rather than
				// return a closed handle.
				database=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void log(String msg) {
	}
	
	public void showAllTable() {
		try {			
			String sql = "select * from sqlite_master where type ='table'";
			// Uses the field directly without stamping lastActive. After an idle close the field
			// is null, and the empty catch absorbs the exception. Each table name is read and then
			// discarded.
			Cursor cursor =database.rawQuery(sql, null);
			while(cursor.moveToNext()) {
				cursor.getString(cursor.getColumnIndexOrThrow("tbl_name"));
			}
			cursor.close();
		} catch (Exception e) {
		}
		
		
	}
}
