/*
 * Stores and reads the app's local message data in SQLite tables: message-center entries,
 * requirement details, the merchants that replied to each requirement, system messages, and chat
 * messages. Each method converts between one table and its bean class through the inherited
 * insert, update, delete, findInfo and findList helpers, and almost every method first calls
 * open(), which reopens the database if needed and records the time of use. A daemon monitor
 * thread, started when the single instance is built, closes the database again after the delay
 * passes without use. Many operations chain into others: deleting a requirement entry removes its
 * detail and merchants, and deleting a merchant either keeps or removes its chat. Unread counts
 * stored in tb_msgcenter are recalculated from the chat and system tables after read states
 * change, and most queries are limited to the logged-in user's id, which is read from
 * ClientApplication on every call.
 */
package com.qualarel.didi.client.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.debug.Debug;
import com.qualarel.didi.client.msgcenter.MsgCenterMsgBean;
import com.qualarel.didi.client.msgcenter.RequestmentMsgBean;
import com.qualarel.didi.client.msgcenter.SystemMsgBean;
import com.qualarel.didi.client.msgcenter.XmppMsg;
import com.qualarel.didi.client.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton over one DBManager. Unread counts are kept as strings in tb_msgcenter and are parsed
 * or built with Integer.valueOf and String.valueOf at each boundary.
 */
public class LHEDBOperationMethod extends LJFDBOperation {

	/**
	 * The single instance, created lazily by getInstance and shared by every caller.
	 */
	private static LHEDBOperationMethod template;
	DBManager mDbManager;
	/**
	 * The thread the monitor task runs on. The task's loop keeps going only while its own thread
	 * is still this one, so pointing this field at another thread ends the old loop after its
	 * current sleep.
	 */
	Thread monitorRorWThread = null;
	/**
	 * Set to true by the monitor when closing fails, when its sleep is interrupted, or when the
	 * app is no longer in the foreground. Once it is true the loop exits and the database is
	 * closed one last time.
	 */
	boolean done = false;
	/**
	 * Time in milliseconds of the most recent open(). The monitor compares the current time with
	 * this value to decide whether the database has been idle long enough to close.
	 */
	long lastActive = System.currentTimeMillis();
	/**
	 * 3000 ms. This is both the idle limit and the monitor's sleep between checks, so the database
	 * closes between 3 and about 6 seconds after its last use.
	 */
	public static final int CLOSE_DB_DELAY_TIME = (int) (3 * 1000);

	/**
	 * The first call creates the instance, and the constructor also starts the monitor thread.
	 * Later calls return the same object, so every caller shares one DBManager and one idle timer.
	 */
	public static LHEDBOperationMethod getInstance() {
		if (template == null) {
			template = new LHEDBOperationMethod();
		}
		return template;
	}

	private LHEDBOperationMethod() {
		// On a newly built instance mDbManager is still null, so the DBManager lookup and the
		// monitor start happen once for each construction.
		if (mDbManager == null) {
			mDbManager = DBManager.getInstance();
			startMonitorDbROrWProcess();
		}
	}

	/**
	 * Reopens the database only when DBManager reports it closed, so calling this before every
	 * query costs little when it is already open.
	 */
	public void open() {
		synchronized (mDbManager) {
			if (!mDbManager.isOpened()) {
				mDbManager.openDatabase();
			}
			// The time is updated even when the database was already open, so each operation
			// pushes the idle close back by the full delay.
			lastActive = System.currentTimeMillis();
		}
	}

	/**
	 * Closes the database without any check. The monitor calls this on every pass once the idle
	 * time has been reached, so it can run repeatedly while the database is already closed. The
	 * next open() reopens it.
	 */
	public void close() {
		mDbManager.closeDatabase();
	}

	/**
	 * Runs only from the constructor. Once a monitor loop has ended, no new one is started for
	 * this instance.
	 */
	private void startMonitorDbROrWProcess() {
		int keep_alive_timeout_in_milliseconds = CLOSE_DB_DELAY_TIME;
		// The 3000 ms delay passes this check, so the thread starts. With a delay of 500 ms or
		// less, no monitor would run and the database would stay open until close() is called
		// directly.
		if (keep_alive_timeout_in_milliseconds > 500) {
			MonitorDbROrWTask monitorDbR = new MonitorDbROrWTask(
					keep_alive_timeout_in_milliseconds);
			monitorRorWThread = new Thread(monitorDbR);
			// The task gets a reference to its thread before it starts. Its loop compares that
			// reference with monitorRorWThread, and the comparison has to succeed on the very
			// first pass.
			monitorDbR.setThread(monitorRorWThread);
			// As a daemon thread it does not keep the process alive, and it is named with its
			// thread id so it can be recognised in thread dumps.
			monitorRorWThread.setDaemon(true);
			monitorRorWThread
					.setName("This is a monitor Thread for DB ,id="
							+ monitorRorWThread.getId());
			monitorRorWThread.start();
		}
	}

	// Closes the database once it has been idle for the delay; stops when the app is no longer showing.
	private class MonitorDbROrWTask implements Runnable {
		/**
		 * The thread running this task. It is compared with monitorRorWThread on each pass so that
		 * a replaced monitor stops by itself.
		 */
		private Thread thread;
		private int delay;

		public MonitorDbROrWTask(int delay) {
			this.delay = delay;
		}

		protected void setThread(Thread thread) {
			this.thread = thread;
		}

		/**
		 * Each pass closes the database if it has been idle for at least delay, then stops if the
		 * app is not on top, then sleeps for delay. Example: open() at t=0, and the pass at t=3000
		 * finds 3000 >= 3000 and closes. If open() had run again at t=2500, that pass would find
		 * only 500 ms and leave the database open.
		 */
		public void run() {
			while (!done && thread == monitorRorWThread) {
				// Locks the outer instance, the same monitor that the synchronized
				// deleteMsgCenterById holds. An idle close therefore cannot happen while that
				// method is running.
				synchronized (LHEDBOperationMethod.this) {
					if (System.currentTimeMillis() - lastActive >= delay) {
						try {
							close();
						} catch (Exception e) {
							e.printStackTrace();
							// If close() throws, monitoring stops. The close() after the loop then
							// runs once more.
							done = true;
						}
					}
				}

				try {
					// When the app leaves the foreground, the loop ends after this sleep. The
					// monitor is started only by the constructor, so idle closing does not resume
					// when the app comes back.
					if (!ClientApplication.getApplication().isAppOnTop()) {
						done = true;
					}
					Thread.sleep(delay);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					done = true;
				}
			}
			// Runs for every way the loop can end, so the database is always closed when
			// monitoring stops.
			close();
		}

	}



	/**
	 * Inserts one message-center row. For types -23 and 2, the existing row with the same key is
	 * deleted first so the entry is replaced rather than duplicated. Rows of any other type are
	 * always added as new rows, even when an identical one already exists.
	 */
	public void addMsgCenter(MsgCenterMsgBean mMsgCenterBean) {
		if (mMsgCenterBean != null) {
			open();
			// Type -23 is the system entry and is keyed by msgcenterid and user. Type 2 is also
			// keyed by mid, so one msgcenterid can hold one type 2 row for each mid.
			if (mMsgCenterBean.getType() == -23 || mMsgCenterBean.getType() == 2) {
				String userid;
				// The bean's user id is used unless it is null, empty or the literal "null", in
				// which case the logged-in user's id is used. The userid column below follows the
				// same rule, so the delete and the insert target the same user.
				if (mMsgCenterBean.getUserId() != null
						&& !mMsgCenterBean.getUserId().equals("")
						&& !mMsgCenterBean.getUserId().equals("null")) {
					userid = mMsgCenterBean.getUserId();
				} else {
					userid = ClientApplication.getApplication()
							.getLoginInfo().getUserId();
				}

				// If both ids are null, nothing is deleted but the insert below still runs, with a
				// null userid.
				if (userid != null) {
					if (mMsgCenterBean.getType() == -23) {
						delete("tb_msgcenter",
								"msgcenterid = ? and userid = ?",
								new String[] {
										mMsgCenterBean.getMsgCenterId(), userid },
								mDbManager.getDatabase());
					} else if (mMsgCenterBean.getType() == 2) {
						delete("tb_msgcenter",
								"msgcenterid = ? and userid = ? and mid = ?",
								new String[] {
										mMsgCenterBean.getMsgCenterId(), userid,
										mMsgCenterBean.getMid() },
								mDbManager.getDatabase());
					}
				}
			}

			// Every column is written from the bean as it is. lat holds whatever the caller put
			// there; deleteMerchantByMidAndRid puts a merchant's mobile number in it.
			ContentValues cv = new ContentValues();
			cv.put("msgcenterid", mMsgCenterBean.getMsgCenterId());
			cv.put("sendTime", mMsgCenterBean.getSendTime());
			cv.put("title", mMsgCenterBean.getTitle());
			cv.put("content", mMsgCenterBean.getContent());
			cv.put("photo", mMsgCenterBean.getPhoto());
			cv.put("type", mMsgCenterBean.getType());
			cv.put("unreadcount", mMsgCenterBean.getUnReadCount());
			cv.put("requesttypeid", mMsgCenterBean.getRequestTypeId());
			cv.put("mid_ding", mMsgCenterBean.getMidDing());
			if (mMsgCenterBean.getUserId() != null
					&& !mMsgCenterBean.getUserId().equals("")
					&& !mMsgCenterBean.getUserId().equals("null")) {
				cv.put("userid", mMsgCenterBean.getUserId());
			} else {
				cv.put("userid", ClientApplication.getApplication()
						.getLoginInfo().getUserId());
			}
			cv.put("lon", mMsgCenterBean.getLon());
			cv.put("lat", mMsgCenterBean.getLat());
			cv.put("mid", mMsgCenterBean.getMid());
			cv.put("isonetoone", mMsgCenterBean.getIsOneToOne());

			insert("tb_msgcenter", cv, mDbManager.getDatabase());
		}
	}

	/**
	 * Inserts one row for each bean, without the delete-before-insert that addMsgCenter does for
	 * types -23 and 2. Passing the same list twice therefore stores every entry twice. A null or
	 * empty list does nothing.
	 */
	public void addMsgCenterList(List<MsgCenterMsgBean> list) {
		if (list != null && list.size() != 0) {
			open();
			// One ContentValues is reused for every bean. Each key is put again on every pass, so
			// no value from the previous bean carries over.
			ContentValues cv = new ContentValues();
			for (MsgCenterMsgBean info : list) {
				cv.put("msgcenterid", info.getMsgCenterId());
				cv.put("sendTime", info.getSendTime());
				cv.put("title", info.getTitle());
				cv.put("content", info.getContent());
				cv.put("photo", info.getPhoto());
				cv.put("type", info.getType());
				cv.put("unreadcount", info.getUnReadCount());
				cv.put("requesttypeid", info.getRequestTypeId());
				// A mid_ding equal to the literal "null" is stored as an empty string, so later
				// checks for a blank mid_ding treat it as unset.
				cv.put(
						"mid_ding",
						info.getMidDing().equals("null") ? "" : info
								.getMidDing());
				// Unlike addMsgCenter, the bean's own user id is ignored. Rows go to the logged-in
				// user, or to the id "-23" when nobody is logged in.
				cv.put("userid", ClientApplication.getApplication()
						.getLoginInfo() == null ? "-23" : ClientApplication
						.getApplication().getLoginInfo().getUserId());
				cv.put("lon", info.getLon());
				cv.put("lat", info.getLat());
				cv.put("mid", info.getMid());
				cv.put("isonetoone", info.getIsOneToOne());

				insert("tb_msgcenter", cv, mDbManager.getDatabase());
			}
		}
	}

	/**
	 * Sets mid_ding on every row with this msgcenterid, whatever its type or user, and returns the
	 * helper's update result.
	 */
	public boolean updateMsgCenterMidDingBymsgCenterId(String msgCenterId,
			String midDing) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("mid_ding", midDing);
		return update("tb_msgcenter", cv, "msgcenterid = ?",
				new String[] { msgCenterId }, mDbManager.getDatabase());
	}

	/**
	 * Returns mid_ding of the type 1 entry whose msgcenterid matches. It returns null when the id
	 * is null, empty or "null", or when no such row exists.
	 */
	public String getMidDingByDId(String msgCenterId) {
		String midDing = null;

		if (msgCenterId != null && !msgCenterId.equals("")
				&& !msgCenterId.equals("null")) {
			open();
			Cursor returnCursor = findInfo("tb_msgcenter", null,
					"msgCenterId = ? and type = 1", new String[] { msgCenterId }, null,
					null, null, null, false, mDbManager.getDatabase());

			// The cursor is read without being moved, so findInfo has to return it already
			// positioned on the row. An Android Cursor at position -1 throws on getString.
			if (returnCursor.getCount() > 0) {
				midDing = returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("mid_ding"));
			}

			returnCursor.close();
		}
		return midDing;
	}

	/**
	 * Returns the send status of a chat message for this mid, with the logged-in user as rid. It
	 * returns -2 when mid is blank, when no row matches, or when the row's content type is not 2,
	 * 4, 6 or 8.
	 */
	public int getXmppMsgStatusByMid(String mid) {
		int status = -2;

		if (mid != null && !mid.equals("") && !mid.equals("null")) {
			open();

			String uid = ClientApplication.getApplication().getLoginInfo()
					.getUserId();
			Cursor returnCursor = findInfo("tb_merchant_xmpp_msg", null,
					" mid = ? and rid = ?", new String[] { mid, uid }, "mid", null,
					"_id", null, false, mDbManager.getDatabase());

			if (returnCursor.getCount() > 0) {
				int contentType = returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("contentType"));
				// addXmppMsg always stores status 1 for content types 1, 3, 5 and 7, so only these
				// other four types carry a status that is worth returning. For any other type the
				// -2 default is kept.
				if (contentType == 2
						|| contentType == 4
						|| contentType == 6
						|| contentType == 8) {
					status = returnCursor.getInt(returnCursor
							.getColumnIndexOrThrow("status"));
				}
			}

			returnCursor.close();
		}
		return status;
	}

	/**
	 * Looks up a row by its primary key _id, not by msgcenterid. It returns null for a null or
	 * empty id or when no row matches. lon and lat are not read into the bean here.
	 */
	public MsgCenterMsgBean getMsgCenterById(String db_id) {
		MsgCenterMsgBean mMerchant = null;

		if (db_id != null && !db_id.equals("")) {
			open();
			Cursor returnCursor = findInfo("tb_msgcenter", null, "_id = ?",
					new String[] { db_id }, null, null, null, null, false, mDbManager.getDatabase());

			if (returnCursor.getCount() > 0) {
				mMerchant = new MsgCenterMsgBean();
				mMerchant.set_id(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("_id")));
				mMerchant.setMsgCenterId(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("msgcenterid")));
				mMerchant.setSendTime(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("sendtime")));
				mMerchant.setTitle(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("title")));
				mMerchant.setContent(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("content")));
				mMerchant.setPhoto(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("photo")));
				mMerchant.setType(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("type")));
				mMerchant.setUnReadCount(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("unreadcount")));
				mMerchant.setRequestTypeId(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("requesttypeid")));
				mMerchant.setUserId(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("userid")));
				mMerchant.setMidDing(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("mid_ding")));
				mMerchant.setMid(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("mid")));
				mMerchant.setIsOneToOne(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("isonetoone")));
			}

			returnCursor.close();
		}
		return mMerchant;
	}

	/**
	 * Lists the msgcenterids of the logged-in user's type 1 entries. When nobody is logged in, it
	 * looks up rows stored under the user id "-23". The result is empty, never null, when there
	 * are no matches.
	 */
	public List<String> getMsgCenterRequestmentIdList() {
		open();

		List<String> list = new ArrayList<String>();

		Cursor returnCursor = findList(
				"tb_msgcenter",
				null,
				"type = ? and userid = ?",
				new String[] {
						String.valueOf(1),
						ClientApplication.getApplication().getLoginInfo() == null ? "-23"
								: ClientApplication.getApplication()
										.getLoginInfo().getUserId() }, null,
				null, null, mDbManager.getDatabase());

		if (returnCursor.getCount() > 0) {
			list = new ArrayList<String>();
			while (returnCursor.moveToNext()) {
				list.add(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("msgcenterid")));
			}
		}

		returnCursor.close();
		return list;
	}

	/**
	 * Builds the message-center list. The logged-in user's -23 row is taken out as the system
	 * entry, every other row is sorted with TimeComparatorImpl, and the system entry is then put
	 * at index 0. If nobody is logged in or no -23 row exists, a placeholder system entry with
	 * localized text and unread count "0" is used instead, so index 0 always holds a system entry.
	 */
	public List<MsgCenterMsgBean> getAllMsgCenter() {
		open();

		List<MsgCenterMsgBean> list = new ArrayList<MsgCenterMsgBean>();

		MsgCenterMsgBean systemMsgCenter = null;

		if (ClientApplication.getApplication().getLoginInfo() != null) {
			Cursor returnCursor = findList(
					"tb_msgcenter",
					null,
					"userid = ?",
					new String[] { ClientApplication.getApplication()
									.getLoginInfo().getUserId() }, null,
					null, "sendtime desc", mDbManager.getDatabase());

			// If several -23 rows exist, each one replaces the previous, so the last one in the
			// sendtime-descending cursor, the oldest, is kept. Normally there is only one, because
			// addMsgCenter deletes before it inserts that type.
			while (returnCursor.moveToNext()) {
				MsgCenterMsgBean msgCenter = null;

				// -23 marks the system message entry
				if (returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("type")) != -23) {

					msgCenter = new MsgCenterMsgBean();
					msgCenter.set_id(returnCursor.getInt(returnCursor
							.getColumnIndexOrThrow("_id")));
					msgCenter.setMsgCenterId(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("msgcenterid")));
					msgCenter.setSendTime(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("sendtime")));
					msgCenter.setTitle(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("title")));
					msgCenter.setContent(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("content")));
					msgCenter.setPhoto(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("photo")));
					msgCenter.setType(returnCursor.getInt(returnCursor
							.getColumnIndexOrThrow("type")));
					msgCenter.setUnReadCount(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("unreadcount")));
					msgCenter.setRequestTypeId(returnCursor
							.getString(returnCursor
									.getColumnIndexOrThrow("requesttypeid")));
					msgCenter.setUserId(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("userid")));
					msgCenter.setMidDing(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("mid_ding")));
					msgCenter.setLon(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("lon")));
					msgCenter.setLat(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("lat")));
					msgCenter.setMid(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("mid")));
					// A null, empty or "null" isonetoone becomes "0", so callers always get a
					// non-null flag.
					if (returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("isonetoone")) != null
							&& !returnCursor.getString(
									returnCursor
											.getColumnIndexOrThrow("isonetoone"))
									.equals("null")
							&& !returnCursor.getString(
									returnCursor
											.getColumnIndexOrThrow("isonetoone"))
									.equals("")) {
						msgCenter.setIsOneToOne(returnCursor
								.getString(returnCursor
										.getColumnIndexOrThrow("isonetoone")));
					} else {
						msgCenter.setIsOneToOne("0");
					}
				} else {
					// The system entry reads fewer columns than the others: mid_ding, lon, lat,
					// mid and isonetoone are left unset.
					systemMsgCenter = new MsgCenterMsgBean();
					systemMsgCenter.set_id(returnCursor.getInt(returnCursor
							.getColumnIndexOrThrow("_id")));
					systemMsgCenter.setMsgCenterId(returnCursor
							.getString(returnCursor
									.getColumnIndexOrThrow("msgcenterid")));
					systemMsgCenter.setSendTime(returnCursor
							.getString(returnCursor
									.getColumnIndexOrThrow("sendtime")));
					systemMsgCenter.setTitle(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("title")));
					systemMsgCenter.setContent(returnCursor
							.getString(returnCursor
									.getColumnIndexOrThrow("content")));
					systemMsgCenter.setPhoto(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("photo")));
					systemMsgCenter.setType(returnCursor.getInt(returnCursor
							.getColumnIndexOrThrow("type")));
					systemMsgCenter.setUnReadCount(returnCursor
							.getString(returnCursor
									.getColumnIndexOrThrow("unreadcount")));
					systemMsgCenter.setUserId(returnCursor
							.getString(returnCursor
									.getColumnIndexOrThrow("userid")));
					systemMsgCenter.setRequestTypeId(returnCursor
							.getString(returnCursor
									.getColumnIndexOrThrow("requesttypeid")));
				}

				if (msgCenter != null) {
					list.add(msgCenter);
				}
			}
			returnCursor.close();
		}

		// No user was logged in, or the user has no -23 row. The placeholder lets the screen show
		// a system entry anyway, with a null send time and unread count "0".
		if (systemMsgCenter == null) {
			systemMsgCenter = new MsgCenterMsgBean();
			systemMsgCenter.setTitle(ClientApplication.getApplication()
					.getString(R.string.system_text));
			systemMsgCenter.setContent(ClientApplication.getApplication()
					.getString(R.string.msg_no_system_msg));
			systemMsgCenter.setSendTime(null);
			systemMsgCenter
					.setType(-23);
			systemMsgCenter.setMsgCenterId(String
					.valueOf(-23));
			systemMsgCenter.setUnReadCount("0");
			systemMsgCenter.setPhoto("");
			systemMsgCenter.setUserId(ClientApplication.getApplication()
					.getLoginInfo() == null ? null : ClientApplication
					.getApplication().getLoginInfo().getUserId());
		}

		// The comparator's order replaces the query's sendtime order. The system entry is inserted
		// after sorting, so sorting never moves it from the front.
		Collections.sort(list,
				new MsgCenterMsgBean.TimeComparatorImpl());

		list.add(0, systemMsgCenter);

		return list;
	}

	/**
	 * Adds up unreadcount over all of the logged-in user's rows, the system entry included, and
	 * returns the total as a string. A null count counts as 0. Example: rows with "2", null and
	 * "5" give "7". A non-numeric count makes Integer.valueOf throw NumberFormatException.
	 */
	public String getAllMsgCenterUnreadCount() {
		open();

		int unreadCount = 0;

		if (ClientApplication.getApplication().getLoginInfo() != null
				&& !"".equals(ClientApplication.getApplication()
						.getLoginInfo())) {
			Cursor returnCursor = findList("tb_msgcenter", null, "userid = ?",
					new String[] { ClientApplication.getApplication().getLoginInfo()
							.getUserId() }, null, null, null,
					mDbManager.getDatabase());

			if (returnCursor.getCount() > 0) {
				while (returnCursor.moveToNext()) {
					unreadCount += Integer
							.valueOf((returnCursor
									.getString(returnCursor
											.getColumnIndexOrThrow("unreadcount")) == null ? "0"
									: returnCursor.getString(returnCursor
											.getColumnIndexOrThrow("unreadcount"))));
				}
			}
			returnCursor.close();
		}
		return String.valueOf(unreadCount);
	}

	/**
	 * Updates every row that matches both type and msgcenterid, for any user. sendtime, type and
	 * unreadcount are always written, even when null. content and photo are written only when
	 * non-null, so existing values stay.
	 */
	public void updateMsgCenter(MsgCenterMsgBean mMsgCenterBean) {
		open();
		ContentValues cv = new ContentValues();

		cv.put("sendtime", mMsgCenterBean.getSendTime());
		// The title is written only when it is non-null and differs from the logged-in user's
		// nickname. getLoginInfo() is dereferenced here, so passing a non-null title needs a
		// logged-in user.
		if ((mMsgCenterBean.getTitle() != null)
				&& (!mMsgCenterBean.getTitle().equals(
						ClientApplication.getApplication().getLoginInfo()
								.getNickName()) || !mMsgCenterBean.getTitle()
						.equals(ClientApplication.getApplication()
								.getLoginInfo().getNickName()))) {
			cv.put("title", mMsgCenterBean.getTitle());
		}
		if (mMsgCenterBean.getContent() != null)
			cv.put("content", mMsgCenterBean.getContent());
		if (mMsgCenterBean.getPhoto() != null)
			cv.put("photo", mMsgCenterBean.getPhoto());
		cv.put("type", mMsgCenterBean.getType());
		cv.put("unreadcount", mMsgCenterBean.getUnReadCount());

		update("tb_msgcenter", cv, "type = ? and msgcenterid = ?",
				new String[] { String.valueOf(mMsgCenterBean.getType()),
						mMsgCenterBean.getMsgCenterId() },
				mDbManager.getDatabase());
	}

	/**
	 * Sets the preview text of requirement rid's type 1 entry to the already_has string, then the
	 * count, then the merchants_reply string. Callers pass the size of getRMerchantReplyListByRid,
	 * so only merchants with status 2, 3 or 4 are counted.
	 */
	public void updateMsgCenterRContent(String rid, String replyCount) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("content",
				ClientApplication.getApplication()
						.getString(R.string.already_has) + replyCount
						+ ClientApplication.getApplication()
								.getString(R.string.merchants_reply));
		update("tb_msgcenter", cv, " msgcenterid = ? and type = ?",
				new String[] { rid,
						String.valueOf(1) },
				mDbManager.getDatabase());
	}

	/**
	 * Recalculates one stored unread count from its source table and returns the update result.
	 * msgcenterid must not be null, because equals is called on it. updateXmppMsgRead and its
	 * siblings pass the chat's mid as msgcenterid.
	 */
	public boolean updateMsgCenterXmppAndSystemMsgUnReadCount(
			String msgcenterid, String mid, String rid, boolean isNormalChat) {
		Log.i("huan", "updateMsgCenterXmppAndSystemMsgUnReadCount msgcenterid=="
				+ msgcenterid + "--mid==" + mid + "--rid==" + rid);

		open();
		ContentValues cv = new ContentValues();
		boolean result = false;
		// "-23" is the system entry. Its count is the number of the logged-in user's unread system
		// messages of types 100, 105, 109 and 110, written to every row whose msgcenterid is
		// "-23".
		if (msgcenterid.equals(String
				.valueOf(-23))) {
			cv.put("unreadcount", getSystemMsgUnReadCount(ClientApplication
					.getApplication().getLoginInfo().getUserId()));

			result = update("tb_msgcenter", cv, "msgcenterid = ?",
					new String[] { msgcenterid }, mDbManager.getDatabase());
		} else if (!isNormalChat) {
			cv.put("unreadcount", getXmppMsgUnReadCount(rid));

			result = update("tb_msgcenter", cv, "msgcenterid = ? ",
					new String[] { rid }, mDbManager.getDatabase());
		} else {
			cv.put("unreadcount", getXmppMsgUnReadCount(mid, rid));

			result = update("tb_msgcenter", cv,
					"msgcenterid = ? and mid = ?", new String[] { rid, mid },
					mDbManager.getDatabase());
		}
		return result;
	}

	/**
	 * Returns true when rid is among the logged-in user's type 1 msgcenterids. Each call queries
	 * the table again, and rid must not be null.
	 */
	private boolean isRidHas(String rid) {
		List<String> ridList = getMsgCenterRequestmentIdList();

		boolean isHas = false;
		for (String ridSec : ridList) {
			if (rid.equals(ridSec)) {
				isHas = true;
				break;
			}
		}
		return isHas;
	}

	/**
	 * For type 1, db_id is a msgcenterid: the entry is deleted and then its requirement and
	 * merchants are removed as well. For any other type, db_id is the row's _id, and the entry's
	 * chat messages are deleted after it. The method is synchronized, so the idle monitor cannot
	 * close the database while this sequence runs.
	 */
	public synchronized boolean deleteMsgCenterById(String db_id, int msgType,
			boolean isKeepMidDing) {
		open();

		String midDing = null;
		boolean result = false;
		MsgCenterMsgBean mMsgCenterBean = null;

		if (msgType == 1) {

			if (isKeepMidDing) {
				// mid_ding has to be read before the delete, because getMidDingByDId finds nothing
				// once the row is gone. A non-null midDing makes the chosen merchant's chat
				// survive as a type 2 entry.
				midDing = getMidDingByDId(db_id);
			}

			result = delete("tb_msgcenter", "msgcenterid = ? and type = ?",
					new String[] { db_id,
							String.valueOf(1) },
					mDbManager.getDatabase());
		} else {
			// The row is loaded before deleting it, so its mid and msgcenterid are still available
			// for the chat cleanup below.
			mMsgCenterBean = getMsgCenterById(db_id);
			result = delete("tb_msgcenter", "_id = ?", new String[] { db_id },
					mDbManager.getDatabase());
		}

		if (result && msgType == 1) {
			// deleteRequestmentById parses db_id with Integer.valueOf, so a type 1 id must be
			// numeric. The cascade runs only when the message-center delete reported success.
			deleteRequestmentById(db_id, midDing);
		} else if (result && mMsgCenterBean != null) {
			deleteAllXmppMsgByMidAndRid(mMsgCenterBean.getMid(),
					mMsgCenterBean.getMsgCenterId());
		}

		return result;
	}

	/**
	 * Deletes the logged-in user's message-center rows of this type. Only if that succeeds are the
	 * system messages of the same type deleted as well. It uses a DeleteDatabaseOperation from the
	 * factory rather than the inherited delete, and it does not call open(), so it does not push
	 * back the idle close.
	 */
	public boolean deleteMsgCenterByType(int type) {
		IDatabaseFactory factory = new DeleteDatabaseFactory();
		DeleteDatabaseOperation impl = (DeleteDatabaseOperation) factory
				.createImpl();
		boolean isDelete = impl.deleteOneData("tb_msgcenter",
				"type = ? and userid = ?",
				new String[] { "" + type, ClientApplication.getApplication()
						.getLoginInfo().getUserId() });
		Debug.i("wuu", "isDelete=" + isDelete);
		if (isDelete) {
			boolean delete = deleteSystemMsgByType(type);
			Debug.i("wuu", "delete=" + delete);
		}
		return isDelete;
	}

	/**
	 * Unlike the delete by type, both deletions here match on title alone, so rows belonging to
	 * any user with that title are removed.
	 */
	public boolean deleteMsgCenterByTitle(String title) {
		IDatabaseFactory factory = new DeleteDatabaseFactory();
		DeleteDatabaseOperation impl = (DeleteDatabaseOperation) factory
				.createImpl();
		boolean isDelete = impl.deleteOneData("tb_msgcenter", "title = ?",
				new String[] { title });
		Debug.i("wuu", "isDelete=" + isDelete);
		if (isDelete) {
			boolean delete = deleteSystemMsgByTitle(title);
			Debug.i("wuu", "delete=" + delete);
		}
		return isDelete;
	}

	/**
	 * Deletes the logged-in user's system messages of this type, through the factory's delete
	 * operation.
	 */
	public boolean deleteSystemMsgByType(int type) {
		IDatabaseFactory factory = new DeleteDatabaseFactory();
		DeleteDatabaseOperation impl = (DeleteDatabaseOperation) factory
				.createImpl();
		return impl.deleteOneData("tb_system_msg",
				"type = ? and userid = ?",
				new String[] { "" + type, ClientApplication.getApplication()
						.getLoginInfo().getUserId() });
	}

	/**
	 * Deletes system messages with this title for every user.
	 */
	public boolean deleteSystemMsgByTitle(String title) {
		IDatabaseFactory factory = new DeleteDatabaseFactory();
		DeleteDatabaseOperation impl = (DeleteDatabaseOperation) factory
				.createImpl();
		return impl.deleteOneData("tb_system_msg", "title = ?",
				new String[] { title });
	}

	/**
	 * Removes only the logged-in user's type 1 message-center rows. Their tb_requestment details,
	 * merchants and chats stay, unlike with deleteMsgCenterById.
	 */
	public boolean deleteRequestmentMsgCenter() {
		open();
		return delete("tb_msgcenter", "type=1"
				+ " and userid = ?",
				new String[] { ClientApplication.getApplication().getLoginInfo().getUserId() },
				mDbManager.getDatabase());
	}

	/**
	 * Deletes the user's type 1 rows. Returns false when the user has no such rows.
	 */
	public boolean deleteAllMsgCenter() {
		open();

		// Matches the same rows as deleteRequestmentMsgCenter. getLoginInfo() is dereferenced
		// without a null check, so a logged-in user is required.
		return delete("tb_msgcenter", "userid = ? and type = 1",
				new String[] { ClientApplication.getApplication().getLoginInfo()
								.getUserId() },
				mDbManager.getDatabase());
	}

	/**
	 * Inserts the detail only when no tb_requestment row with this msgid exists yet, so this
	 * method keeps at most one detail per msgid. The lookup happens before open(), but
	 * getRequestmentDetailById opens the database itself.
	 */
	public void addRequirementDetail(RequestmentMsgBean mRequestmentBeanMsg) {
		if (mRequestmentBeanMsg != null
				&& getRequestmentDetailById(mRequestmentBeanMsg.getMsgid()) == null) {
			open();
			ContentValues cv = new ContentValues();
			cv.put("msgid", mRequestmentBeanMsg.getMsgid());
			cv.put("msgtime", mRequestmentBeanMsg.getMsgtime());
			cv.put("type", mRequestmentBeanMsg.getType());
			cv.put("status", mRequestmentBeanMsg.getStatus());
			cv.put("sid", mRequestmentBeanMsg.getSid());
			cv.put("userid", mRequestmentBeanMsg.getUserid());
			cv.put("brandid", mRequestmentBeanMsg.getBrandid());
			cv.put("modelid", mRequestmentBeanMsg.getModelid());
			cv.put("detailid", mRequestmentBeanMsg.getDetailid());
			cv.put("mileage", mRequestmentBeanMsg.getMileage());
			cv.put("city", mRequestmentBeanMsg.getCity());
			cv.put("location", mRequestmentBeanMsg.getLocation());
			cv.put("longitude", mRequestmentBeanMsg.getLongitude());
			cv.put("latitude", mRequestmentBeanMsg.getLatitude());
			cv.put("demandtime", mRequestmentBeanMsg.getDemandtime());
			cv.put("endcity", mRequestmentBeanMsg.getEndcity());
			cv.put("endlocation", mRequestmentBeanMsg.getEndlocation());
			cv.put("endlongitude", mRequestmentBeanMsg.getEndlongitude());
			cv.put("endlatitude", mRequestmentBeanMsg.getEndlatitude());
			cv.put("endtime", mRequestmentBeanMsg.getEndtime());
			cv.put("ishandling", mRequestmentBeanMsg.getIshandling());
			cv.put("istodoor", mRequestmentBeanMsg.getIstodoor());
			cv.put("isdriver", mRequestmentBeanMsg.getIsdriver());
			cv.put("cartype", mRequestmentBeanMsg.getCartype());
			cv.put("budget", mRequestmentBeanMsg.getBudget());
			// The image column stores the bean's image array value, and getRequestmentDetailById
			// reads it back through setImageArray.
			cv.put("image", mRequestmentBeanMsg.getImageArray());
			cv.put("category", mRequestmentBeanMsg.getCategory());
			cv.put("remark", mRequestmentBeanMsg.getRemark());
			cv.put("voice", mRequestmentBeanMsg.getVoice());
			cv.put("payment", mRequestmentBeanMsg.getPayment());
			cv.put("pass", mRequestmentBeanMsg.getPass());
			cv.put("truck", mRequestmentBeanMsg.getTruck());
			cv.put("insure", mRequestmentBeanMsg.getInsure());
			cv.put("belong", mRequestmentBeanMsg.getBelong());
			cv.put("times", mRequestmentBeanMsg.getTimes());
			cv.put("label", mRequestmentBeanMsg.getLabel());
			cv.put("ispush", mRequestmentBeanMsg.getIspush());
			cv.put("brandname", mRequestmentBeanMsg.getBrandname());
			cv.put("modelname", mRequestmentBeanMsg.getModelname());
			cv.put("detailname", mRequestmentBeanMsg.getDetailname());
			cv.put("servicename", mRequestmentBeanMsg.getServiceName());
			insert("tb_requestment", cv, mDbManager.getDatabase());
		}
	}

	/**
	 * Returns the detail for msgid, or null when no row matches. The cursor is read without
	 * moving, as in getMidDingByDId.
	 */
	public RequestmentMsgBean getRequestmentDetailById(String msgid) {
		open();
		Cursor returnCursor = findInfo("tb_requestment", null, "msgid = ?",
				new String[] { msgid }, null, null, null, null, false, mDbManager.getDatabase());

		RequestmentMsgBean mRequestmentBeanMsg = null;

		if (returnCursor.getCount() > 0) {
			mRequestmentBeanMsg = new RequestmentMsgBean();
			mRequestmentBeanMsg.setMsgid(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("msgid")));
			mRequestmentBeanMsg.setMsgtime(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("msgtime")));
			mRequestmentBeanMsg.setType(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("type")));
			mRequestmentBeanMsg.setStatus(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("status")));
			mRequestmentBeanMsg.setSid(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("sid")));
			mRequestmentBeanMsg.setUserid(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("userid")));
			mRequestmentBeanMsg.setBrandid(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("brandid")));
			mRequestmentBeanMsg.setModelid(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("modelid")));
			mRequestmentBeanMsg.setDetailid(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("detailid")));
			mRequestmentBeanMsg.setMileage(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("mileage")));
			mRequestmentBeanMsg.setCity(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("city")));
			mRequestmentBeanMsg.setLocation(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("location")));
			mRequestmentBeanMsg.setLongitude(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("longitude")));
			mRequestmentBeanMsg.setLatitude(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("latitude")));
			mRequestmentBeanMsg.setDemandtime(returnCursor
					.getString(returnCursor
							.getColumnIndexOrThrow("demandtime")));
			mRequestmentBeanMsg.setEndcity(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("endcity")));
			mRequestmentBeanMsg.setEndlocation(returnCursor
					.getString(returnCursor
							.getColumnIndexOrThrow("endlocation")));
			mRequestmentBeanMsg.setEndlongitude(returnCursor
					.getString(returnCursor
							.getColumnIndexOrThrow("endlongitude")));
			mRequestmentBeanMsg.setEndlatitude(returnCursor
					.getString(returnCursor
							.getColumnIndexOrThrow("endlatitude")));
			mRequestmentBeanMsg.setEndtime(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("endtime")));
			mRequestmentBeanMsg.setIshandling(returnCursor
					.getString(returnCursor
							.getColumnIndexOrThrow("ishandling")));
			mRequestmentBeanMsg.setIstodoor(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("istodoor")));
			mRequestmentBeanMsg.setIsdriver(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("isdriver")));
			mRequestmentBeanMsg.setCartype(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("cartype")));
			mRequestmentBeanMsg.setBudget(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("budget")));
			mRequestmentBeanMsg.setImageArray(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("image")));
			mRequestmentBeanMsg.setCategory(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("category")));
			mRequestmentBeanMsg.setRemark(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("remark")));
			mRequestmentBeanMsg.setVoice(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("voice")));
			mRequestmentBeanMsg.setPayment(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("payment")));
			mRequestmentBeanMsg.setPass(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("pass")));
			mRequestmentBeanMsg.setTruck(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("truck")));
			mRequestmentBeanMsg.setInsure(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("insure")));
			mRequestmentBeanMsg.setBelong(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("belong")));
			mRequestmentBeanMsg.setTimes(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("times")));
			mRequestmentBeanMsg.setLabel(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("label")));
			mRequestmentBeanMsg.setIspush(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("ispush")));
			mRequestmentBeanMsg.setBrandname(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("brandname")));
			mRequestmentBeanMsg.setModelname(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("modelname")));
			mRequestmentBeanMsg.setDetailname(returnCursor
					.getString(returnCursor
							.getColumnIndexOrThrow("detailname")));
			mRequestmentBeanMsg.setServiceName(returnCursor
					.getString(returnCursor
							.getColumnIndexOrThrow("servicename")));
		}

		returnCursor.close();

		return mRequestmentBeanMsg;
	}

	/**
	 * Sets the status of the requirement detail with this msgid and returns the helper's result.
	 */
	public boolean updateRequestmentStatus(String msgid, int status) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("status", status);

		return update("tb_requestment", cv, "msgid = ?",
				new String[] { msgid }, mDbManager.getDatabase());
	}

	/**
	 * Deletes the requirement detail and then each of its replying merchants. Only merchants with
	 * status 2, 3 or 4 are found by getRMerchantReplyListByRid, so merchant rows with other
	 * statuses are not removed here. Returns the result of the detail delete alone.
	 */
	public boolean deleteRequestmentById(String msgid, String midDing) {
		open();

		boolean result = delete("tb_requestment", "msgid = ?", new String[] { msgid },
				mDbManager.getDatabase());

		// msgid must parse as an int. Otherwise Integer.valueOf throws here, after the detail row
		// has already been deleted.
		List<RequestmentMsgBean.Merchant> merchantList = getRMerchantReplyListByRid(Integer
				.valueOf(msgid));

		if (merchantList != null && merchantList.size() > 0) {
			for (RequestmentMsgBean.Merchant info : merchantList) {
				// Each merchant deletion decides for itself whether its chat is kept: it is kept
				// when the merchant's mid equals midDing and removed otherwise.
				deleteMerchantByMidAndRid(Integer.valueOf(info.getMid()),
						Integer.valueOf(msgid), midDing);
			}
		}

		return result;
	}


	/**
	 * Inserts a merchant row without checking for an earlier row of the same mid and rid. Such
	 * duplicates are removed later by getRMerchantReplyListByRid. mid, status and rid are parsed
	 * with Integer.valueOf and throw on non-numeric input.
	 */
	public void addRMerchantItem(RequestmentMsgBean.Merchant mMerchant) {
		if (mMerchant != null) {
			open();
			ContentValues cv = new ContentValues();
			cv.put("mid", Integer.valueOf(mMerchant.getMid()));
			cv.put("status", Integer.valueOf(mMerchant.getStatus()));
			cv.put("createdate", mMerchant.getCreateDate());
			cv.put("businessname", mMerchant.getBusinessName());
			cv.put("photo", mMerchant.getPhoto());
			cv.put("longitude", mMerchant.getLongitude());
			cv.put("latitude", mMerchant.getLatitude());
			cv.put("address", mMerchant.getAddress());
			cv.put("rid", Integer.valueOf(mMerchant.getrId()));
			cv.put("mobile", mMerchant.getMobile());
			cv.put("stars", mMerchant.getStars());
			cv.put("servicequality", mMerchant.getServicequality());
			cv.put("integrityindex", mMerchant.getIntegrityindex());
			cv.put("attitude", mMerchant.getAttitude());
			cv.put("auth", mMerchant.getAuth());
			cv.put("isenterprise", mMerchant.getIsenterprise());
			insert("tb_requestment_merchant_item", cv, mDbManager.getDatabase());

			// After the insert, the requirement entry's preview is refreshed with the reply count.
			// Example: two merchants with status 2 exist and a third is added with status 3, so
			// the preview shows 3. Had the new merchant's status been 1, it would still show 2.
			List<RequestmentMsgBean.Merchant> list = getRMerchantReplyListByRid(Integer
					.valueOf(mMerchant.getrId()));
			updateMsgCenterRContent(mMerchant.getrId(), String.valueOf(list.size()));
		}
	}

	/**
	 * Rewrites only the merchant's profile and rating columns. Status, createdate, photo, mobile,
	 * stars and coordinates keep their values. The method returns the helper's result.
	 */
	public boolean updateMerchantData(RequestmentMsgBean.Merchant mMerchant) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("businessname", mMerchant.getBusinessName());
		cv.put("address", mMerchant.getAddress());
		cv.put("servicequality", mMerchant.getServicequality());
		cv.put("integrityindex", mMerchant.getIntegrityindex());
		cv.put("attitude", mMerchant.getAttitude());
		cv.put("auth", mMerchant.getAuth());
		cv.put("isenterprise", mMerchant.getIsenterprise());
		return update("tb_requestment_merchant_item", cv, "mid = ? and rid = ?",
				new String[] { mMerchant.getMid(), mMerchant.getrId() },
				mDbManager.getDatabase());
	}

	/**
	 * The status is written only when it is greater than 0, but createdate is always set to now. A
	 * call with status 0 therefore just refreshes the row's time and skips the preview recount.
	 */
	public boolean updateMerchantStatus(int mid, int rid, int status) {
		open();
		ContentValues cv = new ContentValues();
		if (status > 0) {
			cv.put("status", status);
		}
		cv.put("createdate", DateUtils.formatNow());

		// mid and rid are ints and are written directly into the where clause instead of being
		// passed as arguments.
		boolean result = update("tb_requestment_merchant_item", cv, "mid=" + mid
				+ " and rid=" + rid, null, mDbManager.getDatabase());

		if (result && status > 0) {
			List<RequestmentMsgBean.Merchant> list = getRMerchantReplyListByRid(rid);
			updateMsgCenterRContent(String.valueOf(rid), String.valueOf(list.size()));
		}

		return result;
	}

	/**
	 * Returns the mid of every merchant row for this rid, whatever its status and including
	 * duplicates, in the order the cursor gives.
	 */
	public List<String> getRMerchantIdByRid(int rid) {
		open();
		List<String> midList = new ArrayList<String>();

		Cursor returnCursor = findList("tb_requestment_merchant_item", null,
				"rid = ?", new String[] { String.valueOf(rid) }, null, null,
				null, mDbManager.getDatabase());

		if (returnCursor.getCount() > 0) {
			while (returnCursor.moveToNext()) {
				midList.add(String.valueOf(returnCursor
						.getInt(returnCursor.getColumnIndexOrThrow("mid"))));
			}
		}

		returnCursor.close();
		return midList;
	}

	/**
	 * Replaces the merchant set of a requirement. The requirement's existing rows are deleted,
	 * then each item with a usable mid is inserted once. Example: mids "5", "5", "" and "7" insert
	 * 5 and 7, with the first 5 winning.
	 */
	public void addMerchantList(List<? extends RequestmentMsgBean.Merchant> list) {
		if (list != null && list.size() != 0) {
			open();
			// Only rows with the first item's rid are cleared. Items that carry a different rid
			// are added alongside whatever rows their requirement already has.
			deleteMerchantById(Integer.valueOf(list.get(0).getrId()));

			// One ContentValues is reused, and every key is put again for each inserted item, so
			// nothing leaks from the previous one.
			ContentValues cv = new ContentValues();
			List<String> midList = new ArrayList<String>();

			for (RequestmentMsgBean.Merchant info : list) {
				boolean isHasMid = false;

				// A linear scan of the mids already inserted in this call. Merchants already in
				// the table are not checked, because the delete above cleared them.
				for (String midTemp : midList) {
					if (midTemp.equals(info.getMid())) {
						isHasMid = true;
						break;
					}
				}

				if (info.getMid() != null && !info.getMid().equals("null")
						&& !info.getMid().equals("") && !isHasMid) {
					cv.put("mid", Integer.valueOf(info.getMid()));
					cv.put("status", Integer.valueOf(info.getStatus()));
					// A blank or "null" createdate is replaced with the current time, so each
					// inserted row has a time to sort by.
					if (info.getCreateDate() != null
							&& !info.getCreateDate().equals("")
							&& !info.getCreateDate().equals("null")) {
						cv.put("createdate", info.getCreateDate());
					} else {
						cv.put("createdate", DateUtils.formatNow());
					}
					cv.put("businessname", info.getBusinessName());
					cv.put("photo", info.getPhoto());
					cv.put("longitude", info.getLongitude());
					cv.put("latitude", info.getLatitude());
					cv.put("address", info.getAddress());
					cv.put("rid", Integer.valueOf(info.getrId()));
					cv.put("mobile", info.getMobile());
					cv.put("stars", info.getStars());
					cv.put("servicequality", info.getServicequality());
					cv.put("integrityindex", info.getIntegrityindex());
					cv.put("attitude", info.getAttitude());
					cv.put("auth", info.getAuth());
					cv.put("isenterprise", info.getIsenterprise());

					midList.add(info.getMid());
					insert("tb_requestment_merchant_item", cv,
							mDbManager.getDatabase());
				}
			}
		}
	}

	/**
	 * Looks up a merchant by mid alone, so if the mid replied to several requirements, the row
	 * comes from whichever one findInfo is positioned on. Returns null when there is none.
	 */
	public RequestmentMsgBean.Merchant getMerchantByMid(String mid) {
		open();
		Cursor returnCursor = findInfo("tb_requestment_merchant_item", null, "mid = ?",
				new String[] { mid }, null, null, null, null, false,
				mDbManager.getDatabase());

		RequestmentMsgBean.Merchant mMerchant = null;

		if (returnCursor.getCount() > 0) {
			mMerchant = new RequestmentMsgBean.Merchant();
			mMerchant.set_id(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("_id")));
			mMerchant.setMid(String.valueOf(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("mid"))));
			mMerchant.setStatus(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("status")));
			mMerchant.setCreateDate(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("createdate")));
			mMerchant.setBusinessName(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("businessname")));
			mMerchant.setPhoto(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("photo")));
			mMerchant.setLongitude(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("longitude")));
			mMerchant.setLatitude(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("latitude")));
			mMerchant.setAddress(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("address")));
			mMerchant.setrId(String.valueOf(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("rid"))));
			mMerchant.setMobile(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("mobile")));
			mMerchant.setStars(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("stars")));
			mMerchant.setServicequality(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("servicequality")));
			mMerchant.setIntegrityindex(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("integrityindex")));
			mMerchant.setAttitude(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("attitude")));
			mMerchant.setAuth(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("auth")));
			mMerchant.setIsenterprise(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("isenterprise")));

			String content = "";

			// Unlike the reply list, the content here is the last chat message's raw content for
			// every content type, without the voice or picture labels. getLastXmppMsg runs twice
			// to read it.
			if (getLastXmppMsg(mMerchant.getMid(), mMerchant.getrId()) != null) {
				content = getLastXmppMsg(mMerchant.getMid(), mMerchant.getrId())
						.getContent();
			} else {
				content = ClientApplication.getApplication().getString(
						R.string.msg_no_chat_record);
			}
			mMerchant.setContent(content);
			// The unread count is kept on the bean as an int parsed from the counting method's
			// string.
			mMerchant.setUnReadCount(Integer.valueOf(getXmppMsgUnReadCount(
					mMerchant.getMid(), mMerchant.getrId())));
		}
		returnCursor.close();
		return mMerchant;
	}

	/**
	 * Returns the mobile of a merchant row with this mid, or null. Like getMerchantByMid, it does
	 * not filter by rid.
	 */
	public String getMerchantMobileByMid(String mid) {
		open();
		Cursor returnCursor = findInfo("tb_requestment_merchant_item", null, "mid = ?",
				new String[] { mid }, null, null, null, null, false,
				mDbManager.getDatabase());

		String mobile = null;

		if (returnCursor.getCount() > 0) {
			mobile = returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("mobile"));
		}
		returnCursor.close();
		return mobile;
	}

	/**
	 * Loads the merchants that replied to requirement rid (status 2, 3 or 4), newest createdate
	 * first. While reading, it deletes any further table rows for a mid it has already seen. Each
	 * merchant gets a preview of its last chat message, that message's time and its unread count,
	 * and the merchant whose mid equals the requirement's mid_ding is kept at index 0.
	 */
	public List<RequestmentMsgBean.Merchant> getRMerchantReplyListByRid(int rid) {
		open();
		List<RequestmentMsgBean.Merchant> list = new ArrayList<RequestmentMsgBean.Merchant>();

		Cursor returnCursor = findList(
				"tb_requestment_merchant_item",
				null,
				"rid="
						+ rid
						+ " and (status=2 or status=3 or status=4)", null, null, null, "createdate desc",
				mDbManager.getDatabase());

		if (returnCursor.getCount() > 0) {
			boolean hasMerchantDing = false;
			while (returnCursor.moveToNext()) {
				boolean isHasMid = false;

				RequestmentMsgBean.Merchant mMerchant = new RequestmentMsgBean.Merchant();
				mMerchant.set_id(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("_id")));
				mMerchant.setMid(String.valueOf(returnCursor
						.getInt(returnCursor.getColumnIndexOrThrow("mid"))));

				// Duplicate merchant rows for the same requirement are removed
				for (RequestmentMsgBean.Merchant info : list) {
					if (mMerchant.getMid().equals(info.getMid())) {
						isHasMid = true;

						delete("tb_requestment_merchant_item", "_id = ?",
								new String[] { String.valueOf(mMerchant
										.get_id()) }, mDbManager.getDatabase());

						break;
					}
				}

				if (!isHasMid) {
					mMerchant.setStatus(returnCursor.getInt(returnCursor
							.getColumnIndexOrThrow("status")));
					mMerchant.setBusinessName(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("businessname")));
					mMerchant.setPhoto(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("photo")));
					mMerchant.setLongitude(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("longitude")));
					mMerchant.setLatitude(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("latitude")));
					mMerchant.setAddress(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("address")));
					mMerchant.setrId(String.valueOf(returnCursor.getInt(returnCursor
							.getColumnIndexOrThrow("rid"))));
					mMerchant.setMobile(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("mobile")));
					mMerchant.setStars(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("stars")));
					mMerchant.setServicequality(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("servicequality")));
					mMerchant.setIntegrityindex(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("integrityindex")));
					mMerchant.setAttitude(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("attitude")));
					mMerchant.setAuth(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("auth")));
					mMerchant.setIsenterprise(returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("isenterprise")));

					String content = "";
					String createTime = returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("createdate"));

					XmppMsg mXmppMsg = getLastXmppMsg(mMerchant.getMid(),
							mMerchant.getrId());

					if (mXmppMsg != null) {
						// Content types 3 and 4 show the voice label and 5 and 6 the picture
						// label. Types 1 and 2 with non-null text show that text, and anything
						// else shows the no-chat label.
						if (mXmppMsg.getContentType() == 3
								|| mXmppMsg.getContentType() == 4) {
							content = ClientApplication.getApplication()
									.getString(R.string.msg_voice);
						} else if (mXmppMsg.getContentType() == 5
								|| mXmppMsg.getContentType() == 6) {
							content = ClientApplication.getApplication()
									.getString(R.string.msg_picture);
						} else if ((mXmppMsg.getContentType() == 1 || mXmppMsg
								.getContentType() == 2)
								&& mXmppMsg.getContent() != null) {
							content = mXmppMsg.getContent();
						} else {
							content = ClientApplication.getApplication()
									.getString(R.string.msg_no_chat_record);
						}

						// The message's time replaces the row's createdate, so ordering follows
						// the latest chat activity. Without a message, the row's own createdate is
						// kept.
						createTime = mXmppMsg.getMsgtime();
					} else {
						content = ClientApplication.getApplication()
								.getString(R.string.msg_no_chat_record);
					}

					mMerchant.setCreateDate(createTime);
					mMerchant.setContent(content);
					mMerchant.setUnReadCount(Integer.valueOf(getXmppMsgUnReadCount(
							mMerchant.getMid(), mMerchant.getrId())));

					// The list is re-sorted before every insert; once the chosen merchant is at
					// index 0, only the entries after it are sorted.
					Collections.sort(hasMerchantDing ? list.subList(1, list.size()) : list,
							new RequestmentMsgBean.Merchant.MerchantComparatorImpl());

					// True only when the requirement's mid_ding is non-blank, not "null", and
					// equal to this merchant's mid. The value is queried up to four times for each
					// merchant. Example: with mid_ding "12", merchant 12 goes to index 0 and
					// merchant 9 is appended.
					boolean isMerchantDing = getMidDingByDId(String.valueOf(rid)) != null
							&& !getMidDingByDId(String.valueOf(rid)).equals("")
							&& !getMidDingByDId(String.valueOf(rid)).equals(
									"null")
							&& getMidDingByDId(String.valueOf(rid)).equals(
									mMerchant.getMid());

					if (isMerchantDing) {
						list.add(0, mMerchant);
						// From now on the sort skips index 0, so the chosen merchant stays first.
						// If it is the only entry, subList(1, 1) is simply empty.
						hasMerchantDing = true;
					} else {
						list.add(mMerchant);
					}
				}
			}
		}

		returnCursor.close();
		return list;
	}

	/**
	 * Loads every merchant row for rid, whatever its status, with no removal of duplicates and no
	 * pinning of the chosen merchant. Preview text follows the same content-type rules as the
	 * reply list.
	 */
	public List<RequestmentMsgBean.Merchant> getRMerchantListByRid(int rid) {
		open();
		List<RequestmentMsgBean.Merchant> list = new ArrayList<RequestmentMsgBean.Merchant>();

		Cursor returnCursor = findList("tb_requestment_merchant_item", null,
				"rid=" + rid, null, null, null, "createdate desc",
				mDbManager.getDatabase());

		if (returnCursor.getCount() > 0) {
			while (returnCursor.moveToNext()) {
				RequestmentMsgBean.Merchant mMerchant = new RequestmentMsgBean.Merchant();
				mMerchant.set_id(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("_id")));
				mMerchant.setMid(String.valueOf(returnCursor
						.getInt(returnCursor.getColumnIndexOrThrow("mid"))));
				mMerchant.setStatus(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("status")));
				mMerchant.setBusinessName(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("businessname")));
				mMerchant.setPhoto(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("photo")));
				mMerchant.setLongitude(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("longitude")));
				mMerchant.setLatitude(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("latitude")));
				mMerchant.setAddress(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("address")));
				mMerchant.setrId(String.valueOf(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("rid"))));
				mMerchant.setMobile(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("mobile")));
				mMerchant.setStars(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("stars")));

				String content = "";
				String createTime = "";

				XmppMsg mXmppMsg = getLastXmppMsg(mMerchant.getMid(),
						mMerchant.getrId());

				if (mXmppMsg != null) {
					if (mXmppMsg.getContentType() == 3
							|| mXmppMsg.getContentType() == 4) {
						content = ClientApplication.getApplication().getString(
								R.string.msg_voice);
					} else if (mXmppMsg.getContentType() == 5
							|| mXmppMsg.getContentType() == 6) {
						content = ClientApplication.getApplication().getString(
								R.string.msg_picture);
					} else if ((mXmppMsg.getContentType() == 1 || mXmppMsg
							.getContentType() == 2)
							&& mXmppMsg.getContent() != null) {
						content = mXmppMsg.getContent();
					} else {
						content = ClientApplication.getApplication().getString(
								R.string.msg_no_chat_record);
					}

					// Both branches set createdate to the current time, so the returned beans
					// never carry the stored createdate or the message time.
					createTime = DateUtils.formatNow();
				} else {
					content = ClientApplication.getApplication().getString(
							R.string.msg_no_chat_record);
					createTime = DateUtils.formatNow();
				}

				mMerchant.setCreateDate(createTime);
				mMerchant.setContent(content);
				mMerchant.setUnReadCount(Integer.valueOf(getXmppMsgUnReadCount(
						mMerchant.getMid(), mMerchant.getrId())));

				list.add(mMerchant);
			}
		}

		returnCursor.close();
		return list;
	}


	/**
	 * Overwrites createdate, businessname and photo for the merchant row with this mid and rid.
	 * The ints are written into the where clause directly.
	 */
	public boolean updataMerchantItem(int mid, int rid, String time,
			String businessname, String photo) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("createdate", time);
		cv.put("businessname", businessname);
		cv.put("photo", photo);

		return update("tb_requestment_merchant_item", cv, "mid=" + mid
				+ " and rid = " + rid, null, mDbManager.getDatabase());
	}


	/**
	 * Deletes one merchant of requirement rid and returns whether that delete succeeded. If the
	 * merchant is the chosen one (its mid equals midDing), its chat is kept and a type 2
	 * message-center entry is added for it. Otherwise all chat messages for the mid and rid pair
	 * are deleted. When nothing was deleted, neither follow-up runs.
	 */
	public boolean deleteMerchantByMidAndRid(int mid, int rid, String midDing) {
		open();

		// The last message is read before deleting, because it supplies the new entry's title,
		// preview, time and photo.
		XmppMsg mXmppMsg = getLastXmppMsg(String.valueOf(mid),
				String.valueOf(rid));
		RequestmentMsgBean.Merchant mMerchant = null;
		// The stored merchant profile is needed only when there is no chat message to take a title
		// and photo from.
		if (mXmppMsg == null) {
			mMerchant = getMerchantByMid(String.valueOf(mid));
		}

		String mobile = "";
		if (midDing != null && !midDing.equals("") && !midDing.equals("null")
				&& midDing.equals(String.valueOf(mid))) {
			// The mobile is read before the row is deleted and is carried into the new entry's lat
			// field.
			mobile = getMerchantMobileByMid(String.valueOf(mid));
		}
		boolean result = delete("tb_requestment_merchant_item", "mid=" + mid
				+ " and rid=" + rid, null, mDbManager.getDatabase());
		boolean isSelectMidDing = false;
		if (result) {
			// The chosen merchant keeps its chat as a one-to-one entry in the message center
			if (midDing != null && !midDing.equals("")
					&& !midDing.equals("null")
					&& midDing.equals(String.valueOf(mid)))
			{
				if (!isSelectMidDing) {
					MsgCenterMsgBean mMsgCenterBean = new MsgCenterMsgBean();

					String content = "";

					if (mXmppMsg != null) {
						mMsgCenterBean.setTitle(mXmppMsg.getFromname());
						if (mXmppMsg.getContentType() == 3
								|| mXmppMsg.getContentType() == 4) {
							content = ClientApplication.getApplication()
									.getString(R.string.msg_voice);
						} else if (mXmppMsg.getContentType() == 5
								|| mXmppMsg.getContentType() == 6) {
							content = ClientApplication.getApplication()
									.getString(R.string.msg_picture);
						} else if ((mXmppMsg.getContentType() == 1 || mXmppMsg
								.getContentType() == 2)
								&& mXmppMsg.getContent() != null) {
							content = mXmppMsg.getContent();
						} else {
							content = ClientApplication.getApplication()
									.getString(R.string.msg_no_chat_record);
						}

						mMsgCenterBean.setContent(content);
						mMsgCenterBean.setSendTime(mXmppMsg.getMsgtime());
						mMsgCenterBean
								.setPhoto(mXmppMsg.getUserlogo() == null ? ""
										: mXmppMsg.getUserlogo());
					} else {
						mMsgCenterBean
								.setContent(ClientApplication
										.getApplication()
										.getString(R.string.msg_no_chat_record));
						mMsgCenterBean.setSendTime(DateUtils.formatNow());

						if (mMerchant != null) {
							mMsgCenterBean.setTitle(mMerchant.getBusinessName());
							mMsgCenterBean
									.setPhoto(mMerchant.getPhoto() == null ? ""
											: mMerchant.getPhoto());
						}
					}
					// The entry is keyed by msgcenterid rid and this mid, with type 2. This
					// matches the keys updateMsgCenterXmppAndSystemMsgUnReadCount uses for normal
					// chats and addMsgCenter uses to replace an earlier type 2 entry.
					mMsgCenterBean.setUnReadCount(getXmppMsgUnReadCount(
							String.valueOf(mid), String.valueOf(rid)));
					mMsgCenterBean.setMsgCenterId(String.valueOf(rid));
					mMsgCenterBean.setMid(String.valueOf(mid));
					mMsgCenterBean.setLat(mobile);
					mMsgCenterBean.setType(2);

					// No user id is set on the bean, so addMsgCenter files the entry under the
					// logged-in user.
					addMsgCenter(mMsgCenterBean);
				}
			} else {
				deleteAllXmppMsgByMidAndRid(String.valueOf(mid),
						String.valueOf(rid));
			}
		}
		return result;
	}


	/**
	 * Removes every merchant row whose rid equals id. Their chat messages and the message-center
	 * entry are left as they are.
	 */
	public boolean deleteMerchantById(int id) {
		open();
		return delete("tb_requestment_merchant_item", "rid=" + id, null,
				mDbManager.getDatabase());
	}


	/**
	 * Inserts one system message. The userid column holds the logged-in user's id, or an empty
	 * string if that id is null. With nobody logged in, it holds the bean's msgid instead.
	 */
	public void addSystemMsg(SystemMsgBean mSystemBeanMsg) {
		if (mSystemBeanMsg != null) {
			open();
			ContentValues cv = new ContentValues();
			cv.put("title", mSystemBeanMsg.getTitle());
			cv.put("content", mSystemBeanMsg.getContent());
			cv.put("msgtime", mSystemBeanMsg.getMsgtime());
			cv.put("pic", mSystemBeanMsg.getPic());
			cv.put("type", mSystemBeanMsg.getType());
			cv.put("readstate", mSystemBeanMsg.getReadstate());
			cv.put("systemtype", mSystemBeanMsg.getSystemType());
			cv.put("redpointstatus", mSystemBeanMsg.getRedPointStatus());
			if (ClientApplication.getApplication().getLoginInfo() != null) {
				cv.put("userid",
						ClientApplication.getApplication().getLoginInfo()
								.getUserId() == null ? ""
								: ClientApplication.getApplication()
										.getLoginInfo().getUserId());
			} else {
				cv.put("userid", mSystemBeanMsg.getMsgid());
			}
			cv.put("id", mSystemBeanMsg.getId());
			insert("tb_system_msg", cv, mDbManager.getDatabase());
		}
	}

	/**
	 * Returns the logged-in user's system messages of types 100, 105, 109 and 110. The query's
	 * msgtime order is then replaced by UserComparatorImpl. redpointstatus is not read into these
	 * beans.
	 */
	public List<SystemMsgBean> getSystemMsgList() {
		open();

		List<SystemMsgBean> list = new ArrayList<SystemMsgBean>();

		Cursor returnCursor = findList("tb_system_msg", null,
				"userid = ? and (systemtype =105 or systemtype=110 or systemtype=109 or systemtype=100)",
				new String[] { ClientApplication.getApplication()
						.getLoginInfo().getUserId() }, null, null,
				"msgtime desc", mDbManager.getDatabase());

		if (returnCursor.getCount() > 0) {
			while (returnCursor.moveToNext()) {
				SystemMsgBean mSystemBeanMsg = new SystemMsgBean();
				mSystemBeanMsg.set_id(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("_id")));
				mSystemBeanMsg.setTitle(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("title")));
				mSystemBeanMsg.setContent(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("content")));
				mSystemBeanMsg.setMsgtime(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("msgtime")));
				mSystemBeanMsg.setPic(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("pic")));
				mSystemBeanMsg.setType(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("type")));
				mSystemBeanMsg.setReadstate(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("readstate")));
				mSystemBeanMsg.setSystemType(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("systemtype")));
				mSystemBeanMsg.setId(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("id")));
				// The userid column is read back into the msgid field, the reverse of the no-login
				// case in addSystemMsg.
				mSystemBeanMsg.setMsgid(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("userid")));
				list.add(mSystemBeanMsg);
			}
		}

		Collections.sort(list,
				new SystemMsgBean.UserComparatorImpl());
		returnCursor.close();
		return list;
	}

	/**
	 * Returns the ids of the user's messages of this system type whose red point is still shown
	 * (redpointstatus 0), skipping null, empty and "null" ids. Returns an empty list when nobody
	 * is logged in.
	 */
	public List<String> getSystemMsgAllIdListBySystemType(int systemType) {
		open();

		List<String> list = new ArrayList<String>();

		if (ClientApplication.getApplication().getLoginInfo() != null) {
			Cursor returnCursor = findList(
					"tb_system_msg",
					new String[] { "id" },
					"systemtype=? and redpointstatus=? and userid = ?",
					new String[] {
							String.valueOf(systemType),
							String.valueOf(0),
							ClientApplication.getApplication().getLoginInfo()
									.getUserId() }, null, null,
					"msgtime desc", mDbManager.getDatabase());

			if (returnCursor.getCount() > 0) {
				while (returnCursor.moveToNext()) {
					if (returnCursor.getString(returnCursor
							.getColumnIndexOrThrow("id")) != null
							&& !returnCursor.getString(
									returnCursor.getColumnIndexOrThrow("id"))
									.equals("null")
							&& !returnCursor.getString(
									returnCursor.getColumnIndexOrThrow("id"))
									.equals("")) {
						list.add(returnCursor.getString(returnCursor
								.getColumnIndexOrThrow("id")));
					}
				}
			}
			returnCursor.close();
		}

		return list;
	}

	/**
	 * Returns true when any matching message still has redpointstatus 0. For type 100 any such row
	 * counts, while other types need a non-blank id. A non-null id limits the check to that
	 * message. Returns false without a logged-in user. Example: for type 109, rows (0, null) and
	 * (0, "8") give true at the second row.
	 */
	public Boolean isSystemMsgShowRedPointBySystemType(int systemType, String id) {
		open();

		boolean result = false;

		Cursor returnCursor = null;

		if (ClientApplication.getApplication().getLoginInfo() != null
				&& ClientApplication.getApplication().getLoginInfo()
						.getUserId() != null) {
			if (id != null) {
				returnCursor = findList("tb_system_msg", null,
						"systemtype = ? and id = ? and userid = ?",
						new String[] {
								String.valueOf(systemType),
								id,
								ClientApplication.getApplication()
										.getLoginInfo().getUserId() }, null,
						null, "msgtime desc", mDbManager.getDatabase());
			} else {
				returnCursor = findList("tb_system_msg", null,
						"systemtype = ? and userid = ?", new String[] {
								String.valueOf(systemType),
								ClientApplication.getApplication()
										.getLoginInfo().getUserId() }, null,
						null, "msgtime desc", mDbManager.getDatabase());
			}

			if (returnCursor != null && returnCursor.getCount() > 0) {
				while (returnCursor.moveToNext()) {

					if (returnCursor.getInt(returnCursor
							.getColumnIndexOrThrow("redpointstatus")) == 0) {
						if (systemType == 100) {
							result = true;
							break;
						} else {
							if (returnCursor.getString(returnCursor
									.getColumnIndexOrThrow("id")) != null
									&& !returnCursor
											.getString(
													returnCursor
															.getColumnIndexOrThrow("id"))
											.equals("null")
									&& !returnCursor
											.getString(
													returnCursor
															.getColumnIndexOrThrow("id"))
											.equals("")) {
								result = true;
								break;
							}
						}
					}
				}
			}
		}
		// The cursor is null when no user is logged in, so closing it is guarded.
		if (returnCursor != null) {
			returnCursor.close();
		}
		return result;
	}

	/**
	 * Returns the newest of the user's system messages of the four listed types, or null when
	 * there are none. A logged-in user is required.
	 */
	public SystemMsgBean getLastSystemMsg() {
		open();
		Cursor returnCursor = findList(
				"tb_system_msg",
				null,
				"userid=? and (systemtype =105 or systemtype=110 or systemtype=109 or systemtype=100)",
				new String[] { ClientApplication.getApplication()
						.getLoginInfo().getUserId() }, null, null,
				"msgtime desc", mDbManager.getDatabase());

		SystemMsgBean msgCenter = null;

		if (returnCursor.getCount() > 0) {
			returnCursor.moveToFirst();

			msgCenter = new SystemMsgBean();
			msgCenter.set_id(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("_id")));
			msgCenter.setTitle(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("title")));
			msgCenter.setContent(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("content")));
			msgCenter.setMsgtime(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("msgtime")));
			msgCenter.setPic(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("pic")));
			msgCenter.setType(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("type")));
			msgCenter.setReadstate(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("readstate")));
			msgCenter.setSystemType(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("systemtype")));
			msgCenter.setRedPointStatus(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("redpointstatus")));
			msgCenter.setId(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("id")));
			msgCenter.setMsgid(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("userid")));
		}

		returnCursor.close();

		return msgCenter;
	}

	/**
	 * Counts the unread system messages (readstate 0) of types 100, 105, 109 and 110 for this user
	 * and returns the count as a string. A null user gives "0" without touching the database.
	 */
	public String getSystemMsgUnReadCount(String userid) {
		String result = null;
		if (userid == null) {
			result = "0";
		} else {
			open();
			Cursor returnCursor = findList("tb_system_msg", null,
					"readstate = 0 and userid = ?"
							+ " and (systemtype=110 or systemtype=109 or systemtype=105 or systemtype=100)",
					new String[] { userid }, null, null, null, mDbManager.getDatabase());

			int unReadCount = 0;

			if (returnCursor.getCount() > 0) {
				unReadCount = returnCursor.getCount();
			}
			returnCursor.close();

			result = String.valueOf(unReadCount);
		}
		return result;
	}

	/**
	 * Marks all of the user's unread system messages as read, of any type. The system entry's
	 * count is then recalculated, so for the four counted types it becomes "0".
	 */
	public void updateAllSystemMsgReaded() {
		open();
		
		ContentValues cv = new ContentValues();
		cv.put("readstate", 1);
		update("tb_system_msg", cv, "readstate = ? and userid = ?", new String[] {
				String.valueOf(0),
				ClientApplication.getApplication().getLoginInfo().getUserId() },
				mDbManager.getDatabase());

		// Passing "-23" selects the system branch of the recount, so the null mid and rid are
		// never used.
		updateMsgCenterXmppAndSystemMsgUnReadCount(
				String.valueOf(-23), null,
				null, false);
	}

	/**
	 * Marks the user's system messages with this title as read and sets unreadcount to "0" on
	 * their message-center rows with the same title. The -23 entry's count is not recalculated
	 * here.
	 */
	public void updateSystemMsgReadedByTitle(String title) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("readstate", 1);
		update("tb_system_msg",
				cv,
				"readstate = ? and userid = ? and title = ?",
				new String[] { String.valueOf(0),
						ClientApplication.getApplication().getLoginInfo()
								.getUserId(), title }, mDbManager.getDatabase());
		
		ContentValues cv2 = new ContentValues();
		cv2.put("unreadcount", "0");
		update("tb_msgcenter", cv2, "userid = ? and title = ?", new String[] {
				ClientApplication.getApplication().getLoginInfo().getUserId(),
				title }, mDbManager.getDatabase());
	}

	/**
	 * Same as the title variant, but matching type in both tables, the type being passed as a
	 * string argument.
	 */
	public void updateSystemMsgReadedByType(int type) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("readstate", 1);
		update("tb_system_msg", cv, "readstate = ? and userid = ? and type = ?",
				new String[] { String.valueOf(0),
						ClientApplication.getApplication().getLoginInfo().getUserId(),
						type + "" }, mDbManager.getDatabase());

		ContentValues cv2 = new ContentValues();
		cv2.put("unreadcount", "0");
		update("tb_msgcenter", cv2, "userid = ? and type = ?", new String[] {
				ClientApplication.getApplication().getLoginInfo().getUserId(),
				type + "" }, mDbManager.getDatabase());
	}

	/**
	 * For system types 100, 105, 109 and 110, the message is marked read and its red point
	 * cleared. For any other type, the message is deleted outright. SQLite column names are
	 * case-insensitive, so systemType matches the systemtype column used elsewhere.
	 */
	public boolean updateSystemMsgRedPointBysystemType(int systemType, String id) {
		open();
		boolean result;
		if (systemType != 100
				&& systemType != 109
				&& systemType != 105
				&& systemType != 110) {
			result = delete("tb_system_msg", "systemType = ? and id = ?",
                    new String[]{String.valueOf(systemType), id}, mDbManager.getDatabase());
		}else{
			ContentValues cv = new ContentValues();
			cv.put("redpointstatus", 1);
			cv.put("readstate", 1);
			result = update("tb_system_msg", cv, "systemType = ? and id = ?", new String[]{String.valueOf(systemType), id}, mDbManager.getDatabase());
		}
		
		// The system entry's unread count is recalculated only when a row changed.
		if (result) {
			updateMsgCenterXmppAndSystemMsgUnReadCount(
					String.valueOf(-23), null,
					null, false);
		}
		return result;
	}

	/**
	 * Deletes each listed _id, then rebuilds the system entry from the newest remaining system
	 * message. The returned value is the result of the last delete only, and it is false for an
	 * empty list.
	 */
	public boolean deleteSystemMsgById(List<Integer> db_idList) {
		open();

		boolean result = false;

		for (Integer index : db_idList) {
			result = delete("tb_system_msg", "_id=" + index, null,
					mDbManager.getDatabase());
		}

		SystemMsgBean mSystemBeanMsg = getLastSystemMsg();

		MsgCenterMsgBean mMsgCenterBean = new MsgCenterMsgBean();
		mMsgCenterBean.setMsgCenterId(String
				.valueOf(-23));
		mMsgCenterBean.setUserId(ClientApplication.getApplication()
				.getLoginInfo().getUserId());

		// When a message remains, the entry takes that message's type, so addMsgCenter's delete
		// before insert applies only if that type is -23 or 2. With no message left, the
		// placeholder uses -23.
		if (mSystemBeanMsg != null) {
			mMsgCenterBean.setTitle(mSystemBeanMsg.getTitle());
			mMsgCenterBean.setContent(mSystemBeanMsg.getContent());
			mMsgCenterBean.setSendTime(mSystemBeanMsg.getMsgtime());
			mMsgCenterBean.setType(mSystemBeanMsg.getType());
			mMsgCenterBean.setUnReadCount(getSystemMsgUnReadCount(ClientApplication
					.getApplication().getLoginInfo().getUserId()));
			mMsgCenterBean.setPhoto(mSystemBeanMsg.getPic() == null ? null
					: mSystemBeanMsg.getPic());
		} else {
			mMsgCenterBean.setTitle(ClientApplication.getApplication()
					.getString(R.string.system_text));
			mMsgCenterBean.setContent(ClientApplication.getApplication()
					.getString(R.string.msg_no_system_msg));
			mMsgCenterBean.setSendTime(null);
			mMsgCenterBean
					.setType(-23);
			mMsgCenterBean.setUnReadCount("0");
			mMsgCenterBean.setPhoto("");
		}

		addMsgCenter(mMsgCenterBean);

		return result;
	}


	/**
	 * Inserts one chat message, with the bean's uid stored in the rid column. For content types 1,
	 * 3, 5 and 7, the status is forced to 1, and earlier messages of those types in the same
	 * conversation take on this sender's name and logo.
	 */
	public void addXmppMsg(XmppMsg mXmppMsg) {
		if (mXmppMsg != null) {
			open();
			ContentValues cv = new ContentValues();
			cv.put("msgid", mXmppMsg.getMsgid());
			cv.put("content", mXmppMsg.getContent());
			cv.put("msgtime", mXmppMsg.getMsgtime());
			cv.put("readstate", mXmppMsg.getReadstate());
			cv.put("type", mXmppMsg.getType());
			if (mXmppMsg.getContentType() == 3
					|| mXmppMsg.getContentType() == 7
					|| mXmppMsg.getContentType() == 5
					|| mXmppMsg.getContentType() == 1) {
				cv.put("status", 1);

				// This update runs before the insert, so it changes only earlier rows. The new row
				// gets the same name and logo from the values below.
				updateMsgNameAndAvator(mXmppMsg.getMid(), mXmppMsg.getUid(),
						mXmppMsg.getUserlogo(), mXmppMsg.getFromname());
			} else {
				cv.put("status", mXmppMsg.getStatus());
			}

			cv.put("userlogo", mXmppMsg.getUserlogo());
			cv.put("fromSubJid", mXmppMsg.getFromSubJid());
			cv.put("toSubJid", mXmppMsg.getToSubJid());
			cv.put("fromname", mXmppMsg.getFromname());
			cv.put("mid", mXmppMsg.getMid());
			cv.put("rid", mXmppMsg.getUid());
			cv.put("contentType", mXmppMsg.getContentType());
			cv.put("isplayaudio", mXmppMsg.getIsPlayAudio());
			cv.put("isdownloadover", mXmppMsg.getIsDownLoadOver());

			insert("tb_merchant_xmpp_msg", cv, mDbManager.getDatabase());
		}
	}

	/**
	 * Returns the newest message of the mid and rid conversation by msgtime, or null. The merchant
	 * lists and deletions use it for their previews.
	 */
	public XmppMsg getLastXmppMsg(String mid, String rid) {
		open();
		Cursor returnCursor = findList("tb_merchant_xmpp_msg", null, "mid = ?"
				+ " and rid = ?", new String[] { mid, rid }, null, null, "msgtime desc",
				mDbManager.getDatabase());

		XmppMsg msgCenter = null;

		if (returnCursor.getCount() > 0) {
			returnCursor.moveToFirst();

			msgCenter = new XmppMsg();
			msgCenter.set_id(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("_id")));
			msgCenter.setMsgid(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("msgid")));
			msgCenter.setContent(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("content")));
			msgCenter.setMsgtime(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("msgtime")));
			msgCenter.setReadstate(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("readstate")));
			msgCenter.setType(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("type")));
			msgCenter.setStatus(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("status")));
			msgCenter.setUserlogo(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("userlogo")));
			msgCenter.setFromSubJid(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("fromSubJid")));
			msgCenter.setToSubJid(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("toSubJid")));
			msgCenter.setFromname(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("fromname")));
			msgCenter.setMid(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("mid")));
			msgCenter.setUid(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("rid")));
			msgCenter.setContentType(returnCursor.getInt(returnCursor
					.getColumnIndexOrThrow("contentType")));
			msgCenter.setIsPlayAudio(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("isplayaudio")));
			msgCenter.setIsDownLoadOver(returnCursor.getString(returnCursor
					.getColumnIndexOrThrow("isdownloadover")));
		}

		returnCursor.close();

		return msgCenter;
	}

	/**
	 * A null, empty or "null" rid is replaced by the logged-in user's id. The method returns the
	 * total number of messages in the conversation, not just unread ones.
	 */
	public int getXmppMsgCountByMidAndRid(String mid, String rid) {
		if (rid == null || rid.equals("") || rid.equals("null")) {
			rid = ClientApplication.getApplication().getLoginInfo().getUserId();
		}

		open();

		int count = 0;

		Cursor returnCursor = findList("tb_merchant_xmpp_msg", null, "mid = ?"
				+ " and rid = ?", new String[] { mid, rid }, null, null, null,
				mDbManager.getDatabase());

		if (returnCursor.getCount() > 0) {
			count = returnCursor.getCount();
		}

		returnCursor.close();

		return count;
	}

	/**
	 * Returns the message with this msgid, or null when the msgid is blank or not found.
	 */
	public XmppMsg getXmppByMsgid(String msgid) {
		XmppMsg msgCenter = null;

		if (msgid != null && !msgid.equals("") && !msgid.equals("null")) {
			open();
			Cursor returnCursor = findInfo("tb_merchant_xmpp_msg", null,
					"msgid = ?", new String[] { msgid }, null, null, null, null, false,
					mDbManager.getDatabase());

			if (returnCursor.getCount() > 0) {
				msgCenter = new XmppMsg();
				msgCenter.set_id(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("_id")));
				msgCenter.setMsgid(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("msgid")));
				msgCenter.setContent(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("content")));
				msgCenter.setMsgtime(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("msgtime")));
				msgCenter.setReadstate(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("readstate")));
				msgCenter.setType(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("type")));
				msgCenter.setStatus(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("status")));
				msgCenter.setUserlogo(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("userlogo")));
				msgCenter.setFromSubJid(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("fromSubJid")));
				msgCenter.setToSubJid(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("toSubJid")));
				msgCenter.setFromname(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("fromname")));
				msgCenter.setMid(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("mid")));
				msgCenter.setUid(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("rid")));
				msgCenter.setContentType(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("contentType")));
				msgCenter.setIsPlayAudio(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("isplayaudio")));
				msgCenter.setIsDownLoadOver(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("isdownloadover")));
			}

			returnCursor.close();
		}
		return msgCenter;
	}

	/**
	 * Returns one page of the conversation, oldest first, by appending LIMIT and OFFSET to the
	 * orderBy of SQLiteDatabase.query. Example: startIndex 20 and size 10 give "msgtime asc limit
	 * 10 offset 20", the 21st to 30th messages. Unlike the count method, a "null" rid is not
	 * replaced here.
	 */
	public List<XmppMsg> getXmppMsgByMidAndRid(String mid, String rid,
			int startIndex, int size) {

		if (rid == null || rid.equals("")) {
			rid = ClientApplication.getApplication().getLoginInfo().getUserId();
		}
		open();
		
		Cursor returnCursor = mDbManager.getDatabase().query(
				"tb_merchant_xmpp_msg",
				null,
				"mid = ? and rid = ?",
				new String[] { mid, rid },
				null,
				null,
				"msgtime asc"
						+ String.format(" limit %s offset %s", size + "",
								startIndex + ""));

		List<XmppMsg> list = new ArrayList<XmppMsg>();

		if (returnCursor.getCount() > 0) {
			while (returnCursor.moveToNext()) {
				XmppMsg msgCenter = new XmppMsg();
				msgCenter.set_id(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("_id")));
				msgCenter.setMsgid(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("msgid")));
				msgCenter.setContent(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("content")));
				msgCenter.setMsgtime(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("msgtime")));
				msgCenter.setReadstate(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("readstate")));
				msgCenter.setType(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("type")));
				msgCenter.setStatus(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("status")));
				msgCenter.setUserlogo(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("userlogo")));
				msgCenter.setFromSubJid(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("fromSubJid")));
				msgCenter.setToSubJid(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("toSubJid")));
				msgCenter.setFromname(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("fromname")));
				msgCenter.setMid(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("mid")));
				msgCenter.setUid(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("rid")));
				msgCenter.setContentType(returnCursor.getInt(returnCursor
						.getColumnIndexOrThrow("contentType")));
				msgCenter.setIsPlayAudio(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("isplayaudio")));
				msgCenter.setIsDownLoadOver(returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("isdownloadover")));

				list.add(msgCenter);
			}
		}

		returnCursor.close();
		return list;
	}

	/**
	 * Returns the content of picture messages (types 5 and 6) in time order. Each such row needs
	 * non-null content, because startsWith is called on it.
	 */
	public List<String> getXmppMsgPictureByMidAndRid(String mid, String rid) {
		if (rid == null || rid.equals("")) {
			rid = ClientApplication.getApplication().getLoginInfo().getUserId();
		}
		open();
		Cursor returnCursor = mDbManager.getDatabase().query(
				"tb_merchant_xmpp_msg",
				null,
				"mid = ? and rid = ? and (contentType = 6 or contentType = 5)",
				new String[] { mid, rid }, null, null, "msgtime asc");

		List<String> list = new ArrayList<String>();

		if (returnCursor.getCount() > 0) {
			while (returnCursor.moveToNext()) {
				String url = returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("content"));
				// Relative upload paths are resolved against the server
				if (url.startsWith("/upload")) {
					url = "http://203.0.113.10:8090" + url;
				}
				list.add(url);
			}
		}

		returnCursor.close();
		return list;
	}

	/**
	 * Marks one message as read, then recalculates the stored unread count, passing mid as
	 * msgcenterid. mid must therefore be non-null, and a mid of "-23" would select the system
	 * branch.
	 */
	public void updateXmppMsgRead(String msgid, String mid, String rid,
			boolean isNormalChat) {
		if (rid == null || rid.equals("")) {
			rid = ClientApplication.getApplication().getLoginInfo().getUserId();
		}
		open();
		ContentValues cv = new ContentValues();
		cv.put("readstate", 1);
		update("tb_merchant_xmpp_msg", cv, "msgid = ?",
				new String[] { msgid }, mDbManager.getDatabase());
		updateMsgCenterXmppAndSystemMsgUnReadCount(mid, mid, rid, isNormalChat);
	}

	/**
	 * Runs one update per msgid and then a single recount, so the stored count is refreshed once
	 * for the whole batch.
	 */
	public void updateXmppMsgRead(List<String> msgidList, String mid,
			String rid, boolean isNormalChat) {
		if (rid == null || rid.equals("")) {
			rid = ClientApplication.getApplication().getLoginInfo().getUserId();
		}
		open();
		for (String msgid : msgidList) {
			ContentValues cv = new ContentValues();
			cv.put("readstate", 1);
			update("tb_merchant_xmpp_msg", cv, "msgid = ?",
					new String[] { msgid }, mDbManager.getDatabase());
		}
		updateMsgCenterXmppAndSystemMsgUnReadCount(mid, mid, rid, isNormalChat);
	}

	/**
	 * Finds the unread messages of the conversation and marks each one read by msgid, then
	 * refreshes the stored unread count once.
	 */
	public void updateXmppMsgsReaded(String mid, String rid,
			boolean isNormalChat) {
		if (rid == null || rid.equals("")) {
			rid = ClientApplication.getApplication().getLoginInfo().getUserId();
		}
		open();
		Cursor returnCursor = findList("tb_merchant_xmpp_msg", null,
				"mid = ? and rid = ? and readstate = 0", new String[] { mid, rid }, null,
				null, "msgtime desc", mDbManager.getDatabase());

		if (returnCursor.getCount() > 0) {
			while (returnCursor.moveToNext()) {
				String msgid = returnCursor.getString(returnCursor
						.getColumnIndexOrThrow("msgid"));

				ContentValues cv = new ContentValues();
				cv.put("readstate", 1);
				// The readstate=0 condition repeats the query's filter, so a message read in the
				// meantime is not updated again.
				update("tb_merchant_xmpp_msg", cv, "msgid = ?"
						+ " and readstate=0", new String[] { msgid }, mDbManager.getDatabase());
			}
		}

		returnCursor.close();

		updateMsgCenterXmppAndSystemMsgUnReadCount(mid, mid, rid, isNormalChat);
	}

	/**
	 * Rewrites fromname and userlogo on the conversation's messages of content types 1, 3, 5 and
	 * 7, the same types addXmppMsg forces to status 1. Returns the helper's result.
	 */
	public boolean updateMsgNameAndAvator(String mid, String rid,
			String userphoto, String userName) {
		if (rid == null || rid.equals("")) {
			rid = ClientApplication.getApplication().getLoginInfo().getUserId();
		}
		open();
		ContentValues cv = new ContentValues();
		cv.put("fromname", userName);
		cv.put("userlogo", userphoto);
		return update(
				"tb_merchant_xmpp_msg",
				cv,
				"mid = ? and rid = ? and (contentType = 3 or contentType = 7 or contentType = 5 or contentType = 1)",
				new String[] { mid, rid },
				mDbManager.getDatabase());
	}

	/**
	 * Stores the given status on the message with this msgid.
	 */
	public boolean updateMsgSendStatusSuccess(String msgid, int status) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		
		return update("tb_merchant_xmpp_msg", cv, "msgid = ?", new String[] { msgid },
				mDbManager.getDatabase());
	}

	public boolean updateAudioDownloadStatus(String msgid) {
		open();
		
		ContentValues cv = new ContentValues();
		// The flag is stored as the string "1", matching the string getter used when reading
		// isdownloadover back.
		cv.put("isdownloadover", String.valueOf(1));
		
		return update("tb_merchant_xmpp_msg", cv, "msgid = ?",
				new String[] { msgid }, mDbManager.getDatabase());
	}

	public boolean updateDownloadedAudioReadStatus(String msgid) {
		open();
		ContentValues cv = new ContentValues();
		// The flag is stored as the string "1" in isplayaudio for the message with this msgid.
		cv.put("isplayaudio", String.valueOf(1));
		
		return update("tb_merchant_xmpp_msg", cv, "msgid = ?",
				new String[] { msgid }, mDbManager.getDatabase());
	}

	/**
	 * Counts unread messages with this rid across every mid, the count used for a requirement's
	 * non-normal-chat entry.
	 */
	public String getXmppMsgUnReadCount(String rid) {
		open();
		Cursor returnCursor = findList("tb_merchant_xmpp_msg", null,
				"rid = ? and readstate = ?", new String[] { rid,
						String.valueOf(0) }, null, null, null,
				mDbManager.getDatabase());

		int unReadCount = 0;

		if (returnCursor.getCount() > 0) {
			unReadCount = returnCursor.getCount();
		}
		returnCursor.close();
		return String.valueOf(unReadCount);
	}

	/**
	 * Counts unread messages of one mid and rid conversation. A null or empty rid is replaced by
	 * the logged-in user's id.
	 */
	public String getXmppMsgUnReadCount(String mid, String rid) {
		if (rid == null || rid.equals("")) {
			rid = ClientApplication.getApplication().getLoginInfo().getUserId();
		}
		open();
		Cursor returnCursor = findList("tb_merchant_xmpp_msg", null,
				"mid = ? and rid = ? and readstate = ?", new String[] { mid,
						rid, String.valueOf(0) }, null, null, null,
				mDbManager.getDatabase());

		int unReadCount = 0;

		if (returnCursor.getCount() > 0) {
			unReadCount = returnCursor.getCount();
		}
		returnCursor.close();
		return String.valueOf(unReadCount);
	}

	/**
	 * Deletes by msgid, one call per entry, and returns the result of the last delete only. An
	 * empty list returns false.
	 */
	public boolean deleteXmppMsgByDb_id(List<String> msgidList) {

		open();

		boolean result = false;

		for (String msgid : msgidList) {
			result = delete("tb_merchant_xmpp_msg", "msgid = ?", new String[] { msgid },
					mDbManager.getDatabase());
		}

		return result;
	}

	/**
	 * Deletes the whole conversation of mid and rid. A null or empty rid is replaced by the
	 * logged-in user's id.
	 */
	public void deleteAllXmppMsgByMidAndRid(String mid, String rid) {
		open();

		delete("tb_merchant_xmpp_msg", "mid = ? and rid = ?",
				new String[] {
						mid,
						(rid == null || rid.equals("") ? ClientApplication
								.getApplication().getLoginInfo().getUserId()
								: rid) }, mDbManager.getDatabase());

		System.out.println("deleteAllXmppMsgByMidAndRid(String mid, String rid) 删除聊天信息的");
	}

	/**
	 * Deletes the logged-in user's message-center rows for this mid, and then, only if that
	 * succeeds, the user's chat with that mid. Both steps go through the factory's delete
	 * operation without open().
	 */
	public boolean deleteMsgCenterByMid(String mid) {
		IDatabaseFactory factory = new DeleteDatabaseFactory();
		DeleteDatabaseOperation impl = (DeleteDatabaseOperation) factory
				.createImpl();
		boolean result = impl.deleteOneData("tb_msgcenter",
				"mid = ? and userid = ?",
				new String[] { "" + mid, ClientApplication.getApplication()
						.getLoginInfo().getUserId() });
		if (result) {
			deleteAllXmppMsgByMid(mid);
		}
		return result;
	}

	/**
	 * Deletes the chat between this mid and the logged-in user, with the user's id as rid.
	 */
	public void deleteAllXmppMsgByMid(String mid) {
		IDatabaseFactory factory = new DeleteDatabaseFactory();
		DeleteDatabaseOperation impl = (DeleteDatabaseOperation) factory
				.createImpl();
		impl.deleteOneData("tb_merchant_xmpp_msg", "mid = ? and rid = ?",
				new String[] { mid, ClientApplication.getApplication()
						.getLoginInfo().getUserId() });
	}

	/**
	 * Deletes one chat message by its primary key, passed as a string argument.
	 */
	public void deleteXmppMsgById(int _id) {
		IDatabaseFactory factory = new DeleteDatabaseFactory();
		DeleteDatabaseOperation impl = (DeleteDatabaseOperation) factory
				.createImpl();
		impl.deleteOneData("tb_merchant_xmpp_msg", "_id = ?", new String[] { "" + _id });
	}

	/**
	 * Deletes chat messages matching both did and content type.
	 */
	public void deleteXmppMsgByDid(String did, int contentType) {
		IDatabaseFactory factory = new DeleteDatabaseFactory();
		DeleteDatabaseOperation impl = (DeleteDatabaseOperation) factory
				.createImpl();
		impl.deleteOneData("tb_merchant_xmpp_msg", "did = ? and contentType = ?",
				new String[] { did, "" + contentType });
	}


	/**
	 * Sets the demand time on the requirement detail whose msgid equals rid.
	 */
	public void updateRequirementTimeById(String rid, String demandtime) {
		open();
		ContentValues cv = new ContentValues();
		cv.put("demandtime", demandtime);
		update("tb_requestment", cv, "msgid = ? ", new String[] { rid },
				mDbManager.getDatabase());
	}

}
