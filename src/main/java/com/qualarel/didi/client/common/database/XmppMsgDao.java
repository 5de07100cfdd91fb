/*
 * Reads and writes chat messages in tb_merchant_xmpp_msg for the logged-in user, whose id is
 * stored in column uid. As in the other DAOs, each method builds a fresh operation from a factory
 * and casts it. Every method that needs the user id first checks ClientApplication's login info;
 * without it, the method returns null, false or the label "0", and saveMessage does nothing.
 * Counts come back as string labels for display. When markRead changes a row, it also asks
 * MsgCenterDao to refresh the unread state for the given mid.
 */
package com.qualarel.didi.client.common.database;

import android.content.ContentValues;
import android.text.TextUtils;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.LoginPrefs;
import com.qualarel.didi.client.common.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class XmppMsgDao {
	/**
	 * Used as the log tag in findUnreadDemand.
	 */
	private final String tag = "ImMsgDataBaseOperation";
	OperationFactory operation;
	private static XmppMsgDao instance = null;
	/**
	 * Creates the single instance lazily on first use.
	 */
	public static XmppMsgDao getInstance() {
		if (instance == null) {
			instance = new XmppMsgDao();
		}
		return instance;
	}

	/**
	 * save a message
	 * 
	 * @param bean
	 */
	public void saveMessage(XmppMsgBean bean) {
		// 查询是否存在该mid的消息，存在且与已存消息的头像不一致时，更新userlogo
		if (ClientApplication.getInstance().getLoginInfo() != null) {
			operation = new InsertFactory();
			OperationFactory queryOperationFactory = new QueryFactory();
			OperationFactory updateOperationFactory = new UpdateFactory();
			InsertOperation insertOperation = (InsertOperation) operation.createOperation();
			QueryOperation queryOperation = (QueryOperation) queryOperationFactory
					.createOperation();
			UpdateDao updateOperation = (UpdateDao) updateOperationFactory
					.createOperation();
			// Looks up an earlier row with the same mid for any user, since there is no uid
			// filter. Its logo is compared before the new message is stored.
			XmppMsgBean returnedBean = (XmppMsgBean) queryOperation.queryOne(XmppMsgBean.class,
					"tb_merchant_xmpp_msg", "mid = ?",
					new String[] { bean.getMid() }, null);
			// TextUtils.equals treats two nulls as equal, so a null logo on both sides causes no
			// update. When the logos differ, every row with this mid gets the new logo.
			if (returnedBean != null && !TextUtils.equals(returnedBean.getUserlogo(), bean.getUserlogo())) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("userlogo", bean.getUserlogo());
				updateOperation.update("tb_merchant_xmpp_msg", contentValues,
						"mid = ?", new String[] { bean.getMid() });
			}
			// The insert always follows, even when a row with this mid already exists. The bean is
			// stamped with the current user's id, and its _id field is left out.
			if (ClientApplication.getInstance().getLoginInfo() != null) {
				bean.setUid(ClientApplication.getInstance().getLoginInfo().getUserId());
				insertOperation.insert(XmppMsgBean.class, bean,
						"tb_merchant_xmpp_msg", new String[] { "_id" });
			}
		}

	}

	public XmppMsgBean findByMid(String mid) {
		XmppMsgBean bean = null;
		operation = new QueryFactory();
		QueryOperation queryOperation = (QueryOperation) operation.createOperation();
		if (ClientApplication.getInstance().getLoginInfo() == null) {
			bean = null;
		} else {
			// Returns the newest message for this mid and user, because the rows are ordered by
			// msgtime descending and only the first is mapped.
			bean = (XmppMsgBean) queryOperation.queryOne(XmppMsgBean.class,
					"tb_merchant_xmpp_msg", "mid = ? and uid = ?",
					new String[] { mid,
							ClientApplication.getInstance().getLoginInfo().getUserId() },
					"msgtime desc");
		}
		return bean;
	}

	public String countByMid(String mid) {
		String label = "0";
		operation = new QueryFactory();
		QueryOperation queryOperation = (QueryOperation) operation.createOperation();
		int count = 0;
		if (ClientApplication.getInstance().getLoginInfo() == null) {
			label = "0";
		} else {
			count = queryOperation.count("tb_merchant_xmpp_msg",
					"mid = ? and uid = ?",
					new String[] { mid,
							ClientApplication.getInstance().getLoginInfo().getUserId() });
			// A count of 0 or less becomes "0"; otherwise the number is printed, for example 12
			// becomes "12".
			label = count > 0 ? String.valueOf(count) : "0";
		}
		return label;
	}

	public List getChatHistory(String mid, int page, int pageSize) {
		List chatHistory = null;
		if (ClientApplication.getInstance().getLoginInfo() == null) {
			chatHistory = null;
		} else {
			operation = new QueryFactory();
			QueryOperation queryOperation = (QueryOperation) operation.createOperation();
			// 按收发双方的 subJid 查询双方之间的聊天记录
			Class targetClass = XmppMsgBean.class;
			String table = "tb_merchant_xmpp_msg";
			// Matches messages in either direction between the two parties, and is not filtered by
			// uid.
			String whereClause = "( fromSubJid = ? and toSubJid = ? ) or ( toSubJid = ? and fromSubJid = ?)";
			String server = LoginPrefs.getServiceName(ClientApplication.getInstance());
			// The user's JID is built from the login id, for example id 42 on server s gives
			// "42_1_dd@s". The other party's JID uses the mid with "_2_dd", for example mid 7
			// gives "7_2_dd@s".
			String from = ClientApplication.getInstance().getLoginInfo().getUserId()
					+ "_1_dd@" + server;
			String to = mid + "_2_dd@" + server;
			// The arguments fill the clause as (from is the other party and to is the user) or (to
			// is the other party and from is the user). Both directions are covered.
			String[] selectionArgs = new String[] { to,
					from,
					to,
					from };
			// Rows are in ascending order, so offset 0 is the oldest message, and page is the raw
			// offset. For example, pageSize 20 and page 40 give "msgtime asc limit 20 offset 40",
			// which is messages 41 to 60.
			String orderBy = "msgtime asc" + String.format(" limit %s offset %s",
					pageSize + "", page + "");
			chatHistory = queryOperation.queryList(targetClass, table, whereClause, selectionArgs,
					null, null, orderBy, null);

		}
		return chatHistory;
	}

	public List getImageUrls(String mid) {
		List<String> urls = null;
		if (ClientApplication.getInstance().getLoginInfo() == null) {
			urls = null;
		} else {
			operation = new QueryFactory();
			QueryOperation queryOperation = (QueryOperation) operation.createOperation();
			// Collects the content of this user's messages in this conversation whose contentType
			// is 5 or 6, oldest first.
			List<XmppMsgBean> list = queryOperation.queryList(XmppMsgBean.class,
					"tb_merchant_xmpp_msg",
					"mid = ? and uid = ? and (contentType = 6 or contentType = 5)",
					new String[] { mid,
							ClientApplication.getInstance().getLoginInfo().getUserId() },
					null, null,
					"msgtime asc", null);
			urls = new ArrayList();
			// With no match the result is an empty list, which differs from the null returned
			// without a login.
			if (list.size() > 0) {
				for (XmppMsgBean bean : list) {
					String content = bean.getContent();
					// 以 /upload 开头的是服务器上的相对路径
					if (content.startsWith("/upload")) {
						content = "http://openfire.example:8090" + content;
					}
					urls.add(content);
				}
			}
		}
		return urls;
	}

	public String getUnreadCountByMid(String mid) {
		String label = "0";
		if (ClientApplication.getInstance().getLoginInfo() == null) {
			label = "0";
		} else {
			operation = new QueryFactory();
			QueryOperation queryOperation = (QueryOperation) operation.createOperation();
			// Counts the user's rows in this conversation that are unread by either flag. A row
			// matching both conditions is counted once.
			int count = queryOperation.count("tb_merchant_xmpp_msg",
					"mid = ? and uid = ? and (readstate = ? or isReadDemand = ?)",
					new String[] { mid,
							ClientApplication.getInstance().getLoginInfo().getUserId(),
							String.valueOf(0), "0" });
			label = count > 0 ? String.valueOf(count) : "0";
		}

		return label;
	}

	public void deleteByType(String mid, int type) {
		DeleteOperation deleteOperation = (DeleteOperation) new DeleteFactory().createOperation();
		deleteOperation.delete("tb_merchant_xmpp_msg",
				"did = ? and contentType = ?",
				new String[] { mid, type + "" });
	}

	public boolean existsByMid(String mid) {
		boolean r = false;
		if (ClientApplication.getInstance().getLoginInfo() == null) {
			r = false;
		} else {
			operation = new DeleteFactory();
			DeleteOperation deleteOperation = (DeleteOperation) operation.createOperation();
			r = deleteOperation.delete("tb_merchant_xmpp_msg",
					"mid = ? and uid = ?", new String[] { mid,
					ClientApplication.getInstance().getLoginInfo().getUserId() });
		}

		return r;
	}

	/**
	 * Deletes by row id alone, with no check on the user.
	 */
	public void deleteById(int _id) {
		DeleteOperation deleteOperation = (DeleteOperation) new DeleteFactory().createOperation();
		deleteOperation.delete("tb_merchant_xmpp_msg", "_id = ?",
				new String[] { _id + "" });
	}

	public boolean markRead(String msgid, String mid) {
		operation = new UpdateFactory();
		UpdateDao updateOperation = (UpdateDao) operation.createOperation();
		ContentValues contentValues = new ContentValues();
		contentValues.put("readstate", 1);
		// Marks every row carrying this msgid.
		boolean r = updateOperation.update("tb_merchant_xmpp_msg", contentValues,
				"msgid = ?", new String[] { msgid });

		// The message center is refreshed only when the update reports success, and it uses the
		// mid the caller passed in.
		if (r) {
			MsgCenterDao.getInstance().refreshUnread(mid);
		}

		return r;
	}

	public boolean markDownloaded(String msgid) {
		operation = new UpdateFactory();
		UpdateDao updateOperation = (UpdateDao) operation.createOperation();
		ContentValues contentValues = new ContentValues();
		// The flag is stored as the string "1", and the update's boolean result is returned to the
		// caller.
		contentValues.put("isdownloadover", String.valueOf(1));
		return updateOperation.update("tb_merchant_xmpp_msg", contentValues,
				"msgid = ?", new String[] { msgid });
	}

	/*
	 * markAudioPlayed 标记音频消息已经被播放过（isplayaudio 置为1）
	 */
	public boolean markAudioPlayed(String msgid) {
		operation = new UpdateFactory();
		UpdateDao updateOperation = (UpdateDao) operation.createOperation();
		ContentValues contentValues = new ContentValues();
		// Stored as the string "1", like isdownloadover.
		contentValues.put("isplayaudio", String.valueOf(1));
		return updateOperation.update("tb_merchant_xmpp_msg", contentValues,
				"msgid = ?", new String[] { msgid });
	}

	public XmppMsgBean findUnreadDemand(String mid) {
		operation = new QueryFactory();
		XmppMsgBean bean = null;
		QueryOperation queryOperation = (QueryOperation) operation.createOperation();
		if (ClientApplication.getInstance().getLoginInfo() != null) {
			// Returns the newest row for this user and mid whose isreaddemand is still "0".
			bean = (XmppMsgBean) queryOperation.queryOne(XmppMsgBean.class,
					"tb_merchant_xmpp_msg", "uid = ? and mid = ? and isreaddemand = ?", new String[] {
							ClientApplication.getInstance().getLoginInfo().getUserId(), mid, "0" },
					"msgtime desc");
		}
		Logger.logDebug(tag, "findUnReadDemand xmppMsg bean:" + bean);
		return bean;
	}

	/*
	 * 获得未读需求个数的标签
	 */
	public String getUnreadDemandLabel(String mid) {
		String label = "0";
		if (ClientApplication.getInstance().getLoginInfo() == null) {
			label = "0";
		} else {
			operation = new QueryFactory();
			QueryOperation queryOperation = (QueryOperation) operation.createOperation();
			int count = queryOperation.count("tb_merchant_xmpp_msg",
					"mid = ? and uid = ? and isreaddemand = ?",
					new String[] { mid, ClientApplication.getInstance().getLoginInfo().getUserId(), "0" });
			// The label caps the count for display: 0 gives "0", 1 to 9 give that digit, and 10 or
			// more give "9+".
			label = (count > 0 && count <= 9) ? (String.valueOf(count)) : ((count > 9) ? "9+"
					: "0");
		}
		return label;
	}

}
