/*
 * Stores and reads dynamic messages in tb_dynamic_msg, scoped to the logged-in user through the
 * userid column. Each method builds a fresh operation from a factory (insert, query, delete or
 * update) and casts it to the matching interface. The shared operation field is simply overwritten
 * on each call. The user id comes from ClientApplication's login info. Only saveMessage and
 * getMessageCount check that this login info exists; the other methods read it directly.
 */
package com.qualarel.didi.client.common.database;

import android.content.ContentValues;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.DynamicMsgBean;

import java.util.Collections;
import java.util.List;

public class DynamicMsgDao {
	/**
	 * Reassigned to a new factory inside several methods, so it carries nothing from one call to
	 * the next.
	 */
	OperationFactory operation;
	private static DynamicMsgDao instance = null;

	/**
	 * Creates the single instance lazily on first use.
	 */
	public static DynamicMsgDao getInstance() {
		if (instance == null) {
			instance = new DynamicMsgDao();
		}
		return instance;
	}

	/**
	 * save a message
	 * 
	 * @param bean
	 */
	public void saveMessage(DynamicMsgBean bean) {
		operation = new InsertFactory();
		InsertOperation insertOperation = (InsertOperation) operation.createOperation();
		// With a login, userid becomes the login's user id, or an empty string when that id is
		// null. Without a login, the bean's own id is stored as its userid.
		if (ClientApplication.getInstance().getLoginInfo() != null) {
			bean.setUserId(
					ClientApplication.getInstance().getLoginInfo().getUserId() == null
							? "" : ClientApplication.getInstance().getLoginInfo().getUserId());
		} else {
			bean.setUserId(bean.getId());
		}
		// The field named _id is left out of the inserted values.
		insertOperation.insert(DynamicMsgBean.class, bean, "tb_dynamic_msg",
				new String[] { "_id" });
	}

	/**
	 * get messages of the current user by offset
	 * 
	 * @param pageNo
	 *            offset of the first message
	 * @param pageSize
	 * @return
	 */
	public List getMessagesPage(int pageNo, int pageSize) {
		QueryOperation queryOperation = (QueryOperation) new QueryFactory().createOperation();
		// pageNo is used directly as the SQL offset and is not multiplied by pageSize. For
		// example, pageSize 10 and pageNo 20 give "msgtime desc limit 10 offset 20", which is rows
		// 21 to 30 newest first. The limit text rides on the order clause, and queryList's own
		// limit argument is null.
		List list = queryOperation.queryList(DynamicMsgBean.class, "tb_dynamic_msg",
				"userid = ?",
				new String[] { ClientApplication.getInstance().getLoginInfo().getUserId() }, null, null,
				"msgtime desc" + String.format(" limit %s offset %s", pageSize + "",
						pageNo + ""),
				null);
		// The fetched page is then re-sorted in memory with DynamicMsgBean.MsgTimeComparator.
		Collections.sort(list, new DynamicMsgBean.MsgTimeComparator());
		return list;
	}

	/**
	 * get total message count of the current user
	 * 
	 * @return
	 */
	public int getMessageCount() {
		operation = new QueryFactory();
		QueryOperation queryOperation = (QueryOperation) operation.createOperation();
		int count = 0;
		// Without a login the count is 0 and no query runs.
		if (ClientApplication.getInstance().getLoginInfo() == null) {
			count = 0;
		} else {
			count = queryOperation.count("tb_dynamic_msg", "userid = ?", new String[] {
					ClientApplication.getInstance().getLoginInfo().getUserId() });
		}

		return count;
	}

	/**
	 * delete a message
	 * 
	 * @param _id
	 *            database id
	 */
	public void deleteMessage(int _id) {
		DeleteOperation deleteOperation = (DeleteOperation) new DeleteFactory().createOperation();
		// The userid condition limits the delete to a row owned by the current user, even if the
		// _id matches.
		deleteOperation.delete("tb_dynamic_msg", "_id = ? and userid = ?", new String[] {
				_id + "", ClientApplication.getInstance().getLoginInfo().getUserId() });
	}

	/**
	 * @return 未读动态消息个数
	 */
	public int getUnreadCount() {
		QueryOperation queryOperation = (QueryOperation) new QueryFactory().createOperation();
		// Unread means readstate 0 for the current user.
		return queryOperation.count("tb_dynamic_msg",
				"readstate = 0 and userid = ?",
				new String[] { ClientApplication.getInstance().getLoginInfo().getUserId() });
	}

	/**
	 * 标记所有为已读
	 */
	public void markAllRead() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("readstate", 1);
		operation = new UpdateFactory();
		UpdateDao updateOperation = (UpdateDao) operation.createOperation();
		// Sets readstate to 1 only on this user's rows whose readstate is still 0.
		updateOperation.update(
				"tb_dynamic_msg", contentValues,
				"readstate = ? and userid = ?",
				new String[] { String.valueOf(0),
						ClientApplication.getInstance().getLoginInfo().getUserId() });
	}
}
