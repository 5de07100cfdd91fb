/*
 * Stores and queries chat messages in the local table tb_merchant_xmpp_msg, scoped to the
 * logged-in user wherever the uid column is used. Each method builds a fresh insert, find, delete
 * or update factory, casts its product to the matching operation interface, and runs single-table
 * calls with bound arguments. Methods scoped by uid do nothing or return null, "0" or false when
 * no user is logged in; methods keyed only by msgid or mid skip that check. Marking messages read
 * asks CenterMsgDataBaseOperation to recompute the unread count for that merchant's conversation.
 */
package com.qualarel.didi.client.database;

import android.content.ContentValues;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.msgcenter.XmppMsg;
import com.qualarel.didi.client.xmpp.XmppPropetity;

import java.util.ArrayList;
import java.util.List;

/**
 * 营地客即时消息本地数据库操作
 * 
 */
public class ImMsgDataBaseOperation {

	/**
	 * Replaced with a new factory on every call, so it carries no state from one call to the next.
	 */
	IDatabaseFactory factory;
	private static ImMsgDataBaseOperation instance = null;

	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static ImMsgDataBaseOperation getInstance() {
		return (instance == null) ? instance = new ImMsgDataBaseOperation()
				: instance;
	}

	// 添加一条xmpp消息提醒
	public void addXmppMsg(XmppMsg mXmppMsg) {
		if (ClientApplication.getApplication().getLoginInfo() != null) {
			factory = new InsertDatabaseFactory();
			InsertDatabaseOpertion<XmppMsg> impl = (InsertDatabaseOpertion<XmppMsg>) factory
					.createImpl();
			// For content types 3, 7, 5 and 1, status is set to 1 before the insert. The stored
			// name and avatar of every row with the same mid are then rewritten to this message's
			// values.
			if (mXmppMsg.getContentType() == 3 || mXmppMsg.getContentType() == 7
					|| mXmppMsg.getContentType() == 5
					|| mXmppMsg.getContentType() == 1) {
				mXmppMsg.setStatus(1);
				// 更新消息列表商家名点和头像url
				updateMsgNameAndAvator(mXmppMsg.getMid(), mXmppMsg.getFromname(),
						mXmppMsg.getUserlogo());
			}
			if (ClientApplication.getApplication().getLoginInfo() != null) {
				// uid comes from the logged-in user, which is what the uid filters in the queries
				// below match against.
				mXmppMsg.setUid(ClientApplication.getApplication()
						.getLoginInfo().getUserId());
				// Passing "_id" as identifyString sends the insert through the four-argument
				// transformation overload in InsertOperationImpl.
				impl.pubInsert(XmppMsg.class, mXmppMsg, "tb_merchant_xmpp_msg",
						new String[] { "_id" });
			}
		}

	}


	// 查询最新的与商家聊天的即时消息
	public XmppMsg findLastMsg(String mid) {
		factory = new FindDatabaseFactory();
		FindDatabaseOperation<XmppMsg> impl = (FindDatabaseOperation<XmppMsg>) factory
				.createImpl();
		if (ClientApplication.getApplication().getLoginInfo() == null) {
			return null;
		}
		// Ordering by msgtime descending, together with the first-row-only lookup, returns the
		// newest message for this merchant and user, or null if there is none.
		XmppMsg mXmppMsg = impl.pubFindInfo(XmppMsg.class,
				"tb_merchant_xmpp_msg", "mid = ? and uid = ?", new String[] {
						mid,
						ClientApplication.getApplication().getLoginInfo()
								.getUserId() }, "msgtime desc");
		return mXmppMsg;
	}
	
	
	// 根据消息ID查询详情
	public XmppMsg findXmppMsgByMsgid(String msgid) {
		factory = new FindDatabaseFactory();
		FindDatabaseOperation<XmppMsg> impl = (FindDatabaseOperation<XmppMsg>) factory
				.createImpl();
		// Looks up by msgid alone with no uid filter, so it works without a login.
		XmppMsg mXmppMsg = impl.pubFindInfo(XmppMsg.class,
				"tb_merchant_xmpp_msg", "msgid = ?",
				new String[] { msgid }, null);
		return mXmppMsg;
	}
	// 查询与商家消息的数量
	public String findMsgCountToMerchant(String mid) {
		factory = new FindDatabaseFactory();
		FindDatabaseOperation<XmppMsg> impl = (FindDatabaseOperation<XmppMsg>) factory
				.createImpl();
		if (ClientApplication.getApplication().getLoginInfo() == null) {
			return "0";
		}
		int count = impl.getConditionCount("tb_merchant_xmpp_msg",
				"mid = ? and uid = ?", new String[] {
						mid,
						ClientApplication.getApplication().getLoginInfo()
								.getUserId() });
		// Zero matches come back as the string "0", and any positive count comes back as its
		// decimal string.
		if (count > 0) {
			return String.valueOf(count);
		}
		return "0";
	}
	// 分页查询与商家的即时消息
	public List<XmppMsg> findAllXmppMsgToMerchant(String mid, int startIndex,
			int counts) {
		if (ClientApplication.getApplication().getLoginInfo() == null) {
			return null;
		}
		factory = new FindDatabaseFactory();
		FindDatabaseOperation<XmppMsg> impl = (FindDatabaseOperation<XmppMsg>) factory
				.createImpl();

		// Both JIDs are built from the user id or mid plus fixed markers and the service domain
		// read from XmppPropetity.
		String serviceDemain = XmppPropetity
				.getXmppServiceName(ClientApplication.getApplication());
		String fromSubJid = ClientApplication.getApplication().getLoginInfo()
				.getUserId()
				+ "_1_dd@"
				+ serviceDemain;
		String toSubJid = mid + "_2_dd@" + serviceDemain;

		// The two bracketed halves of the filter match messages in either direction between the
		// user and the merchant. LIMIT and OFFSET are appended to the orderBy string while the
		// limit argument stays null. For counts 20 and startIndex 40 the clause becomes "msgtime
		// asc limit 20 offset 40", which gives rows 41 to 60, oldest first.
		List<XmppMsg> listXmppMsg = impl.pubFindList(
				XmppMsg.class, "tb_merchant_xmpp_msg", "( fromSubJid = ? and toSubJid = ? ) or ( toSubJid = ? and fromSubJid = ?)",
				new String[] { toSubJid, fromSubJid, toSubJid, fromSubJid }, null,
				null, "msgtime asc" + String.format(" limit %s offset %s",
						counts, startIndex), null);
		return listXmppMsg;
	}

	// 查询某一对话框内所有的图片
	public List<String> findAllPicturesByMid(String mid) {
		if (ClientApplication.getApplication().getLoginInfo() == null) {
			return null;
		}
		factory = new FindDatabaseFactory();
		FindDatabaseOperation<XmppMsg> impl = (FindDatabaseOperation<XmppMsg>) factory
				.createImpl();
		// Collects rows with contentType 6 or 5 for this merchant and user in time order. Their
		// content holds the picture location.
		List<XmppMsg> listXmppMsg = impl.pubFindList(
				XmppMsg.class,
				"tb_merchant_xmpp_msg",
				"mid = ? and uid = ? and (contentType = 6 or contentType = 5)",
				new String[] {
						mid,
						ClientApplication.getApplication().getLoginInfo()
								.getUserId() }, null, null, "msgtime asc", null);
		List<String> listStr = new ArrayList<String>();
		if (listXmppMsg.size() > 0) {
			for (XmppMsg xmppMsg : listXmppMsg) {
				String url = xmppMsg.getContent();
				// Content starting with /upload gets a fixed server prefix, and any other content
				// is added unchanged.
				if (url.startsWith("/upload")) {
					url = "http://203.0.113.10:8090" + url;

				}
				listStr.add(url);
			}
		}
		return listStr;
	}

	// 查询与商家消息的未读消息数量
	public String findCountMsgUnRead(String mid) {
		if (ClientApplication.getApplication().getLoginInfo() == null) {
			return "0";
		}
		factory = new FindDatabaseFactory();
		FindDatabaseOperation<XmppMsg> impl = (FindDatabaseOperation<XmppMsg>) factory
				.createImpl();
		// readstate 0 is what counts as unread here; the update methods below set it to 1.
		int count = impl.getConditionCount("tb_merchant_xmpp_msg",
				"mid = ? and uid = ? and readstate = ?", new String[] { mid,
						ClientApplication.getApplication().getLoginInfo()
								.getUserId(), String.valueOf(0) });
		if (count > 0) {
			return String.valueOf(count);
		}
		return "0";
	}
	
	// 根据商家ID删除和商家的所有消息
	public boolean deleteXmppMsgByMid(String mid) {
		if (ClientApplication.getApplication().getLoginInfo() != null) {
			factory = new DeleteDatabaseFactory();
			DeleteDatabaseOperation impl = (DeleteDatabaseOperation) factory
					.createImpl();
			// The delete is limited to the current user's rows for this merchant.
			boolean isDelete = impl.deleteOneData("tb_merchant_xmpp_msg",
					"mid = ? and uid = ?", new String[] {
							mid,
							ClientApplication.getApplication().getLoginInfo()
							.getUserId() });
			return isDelete;
		}
		return false;
		
	}
	//根据消息ID列表删除消息，不修改主对话框的最新消息时间
	//用于删除单条消息使用
	public void deleteXmppMsgByMsgid(List<String> msgids) {
		factory = new DeleteDatabaseFactory();
		DeleteDatabaseOperation impl = (DeleteDatabaseOperation) factory
				.createImpl();
		// Runs one delete per msgid and ignores each result; an empty list deletes nothing.
		for (String msgid : msgids) {
			impl.deleteOneData("tb_merchant_xmpp_msg",
					"msgid = ?", new String[] { msgid });
		}
		
	}

	// 根据消息ID修改消息状态为已读
	public boolean updateXmppMsgReadedByMsgid(String msgid, String mid) {
		factory = new UpdateDatabaseFactory();
		UpdateDatabaseOperation<XmppMsg> impl = (UpdateDatabaseOperation<XmppMsg>) factory
				.createImpl();
		ContentValues cv = new ContentValues();
		cv.put("readstate", 1);
		boolean isUpdate = impl.valueUpdate("tb_merchant_xmpp_msg", cv,
				"msgid = ?", new String[] { msgid });
		// The conversation's unread count is refreshed only when the update reports success.
		if (isUpdate) {
			// 更新主对话框消息状态

			CenterMsgDataBaseOperation.getInstance()
					.updateMsgCenterXmppAndSystemMsgUnReadCount(mid);
		}
		return isUpdate;
	}
	
	// 根据消息ID修改消息状态为已读
	public void updateXmppMsgReadedByMsgid(List<String> msgids, String mid) {
		factory = new UpdateDatabaseFactory();
		UpdateDatabaseOperation<XmppMsg> impl = (UpdateDatabaseOperation<XmppMsg>) factory
				.createImpl();
		for (String msgid : msgids) {
			ContentValues cv = new ContentValues();
			cv.put("readstate", 1);
			impl.valueUpdate("tb_merchant_xmpp_msg", cv,
					"msgid = ?", new String[] { msgid });
		}
		// Here the refresh runs once after all updates, whatever their results, and it also runs
		// for an empty list.
		CenterMsgDataBaseOperation.getInstance()
		.updateMsgCenterXmppAndSystemMsgUnReadCount(mid);
		
	}


	// 根据商家ID修改和商家的所有消息状态为已读
	public boolean updateXmppMsgsReadedByMid(String mid) {
		if (ClientApplication.getApplication().getLoginInfo() != null) {
			factory = new UpdateDatabaseFactory();
			UpdateDatabaseOperation<XmppMsg> impl = (UpdateDatabaseOperation<XmppMsg>) factory
					.createImpl();
			ContentValues cv = new ContentValues();
			cv.put("readstate", 1);
			// Marks every message of the current user with this merchant as read in one update.
			boolean isUpdate = impl.valueUpdate("tb_merchant_xmpp_msg", cv,
					"mid = ? and uid = ?", new String[] {
							mid, ClientApplication.getApplication()
									.getLoginInfo().getUserId() });
			if (isUpdate) {
				// 更新主对话框消息状态
				CenterMsgDataBaseOperation.getInstance()
						.updateMsgCenterXmppAndSystemMsgUnReadCount(mid);
			}
			return isUpdate;
		}
		return false;

	}

	// 根据商家ID，更新消息的商家名和头像url
	public boolean updateMsgNameAndAvator(String mid, String fromname,
			String fromphoto) {
		factory = new UpdateDatabaseFactory();
		UpdateDatabaseOperation<XmppMsg> impl = (UpdateDatabaseOperation<XmppMsg>) factory
				.createImpl();
		ContentValues cv = new ContentValues();
		cv.put("fromname", fromname);
		cv.put("userlogo", fromphoto);
		// Matches on mid alone, so rows of every uid for this merchant get the new name and
		// avatar.
		boolean isUpdate = impl.valueUpdate("tb_merchant_xmpp_msg", cv,
				"mid = ?", new String[] { mid });
		
		return isUpdate;

	}

	// 根据消息ID修改发送状态
	public boolean updateMsgSendStatusSuccess(String msgid,int status) {
		factory = new UpdateDatabaseFactory();
		UpdateDatabaseOperation<XmppMsg> impl = (UpdateDatabaseOperation<XmppMsg>) factory
				.createImpl();
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		// Overwrites the status column with the given value for the one msgid.
		boolean isUpdate = impl.valueUpdate("tb_merchant_xmpp_msg", cv,
				"msgid = ?", new String[] { msgid });
		return isUpdate;
	}

	// 更新音频消息状态
	public boolean updateAudioDownloadStatus(String msgid) {
		factory = new UpdateDatabaseFactory();
		UpdateDatabaseOperation<XmppMsg> impl = (UpdateDatabaseOperation<XmppMsg>) factory
				.createImpl();
		ContentValues cv = new ContentValues();
		// The flag is written as the string "1", not the integer 1.
		cv.put("isdownloadover", String.valueOf(1));
		boolean isUpdate = impl.valueUpdate("tb_merchant_xmpp_msg", cv,
				"msgid = ?", new String[]{ msgid });
		return isUpdate;
	}
	public boolean updateDownloadedAudioReadStatus(String msgid) {
		factory = new UpdateDatabaseFactory();
		UpdateDatabaseOperation<XmppMsg> impl = (UpdateDatabaseOperation<XmppMsg>) factory
				.createImpl();
		ContentValues cv = new ContentValues();
		// Sets isplayaudio to the string "1" for the given msgid.
		cv.put("isplayaudio", String.valueOf(1));
		boolean isUpdate = impl.valueUpdate("tb_merchant_xmpp_msg", cv,
				"msgid = ?", new String[]{ msgid });
		return isUpdate;
	}
}
