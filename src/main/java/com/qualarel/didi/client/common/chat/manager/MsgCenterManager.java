/*
 * Maintains the message center summary rows. System and chat messages become MsgCenterMsgBean
 * entries with a title, preview text, time, type, owner user id and, if asked, an unread count,
 * and each is saved through MsgCenterDao. Removal by type or by merchant id deletes rows and can
 * notify MsgManager listeners with a REMOVE_MSG event. That event carries a stub bean that holds
 * only the key. Merchant drafts are read and written through the same DAO.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.MsgCenterMsgBean;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.database.MsgCenterDao;
import com.qualarel.didi.client.common.database.SystemMsgDataOperation;
import com.qualarel.didi.client.common.database.XmppMsgDao;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterManager {
	private static MsgCenterManager instance = null;

	private MsgCenterManager() {
		super();
	}

	public static MsgCenterManager getInstance() {
		if (instance == null)
			instance = new MsgCenterManager();
		return instance;
	}

	/**
	 * Builds and saves a summary row for a system message. The message type is also written as the
	 * row's mid string, so type 3 gives mid "3".
	 */
	public MsgCenterMsgBean addSystemMsg(SystemMsgBean msg,
			boolean setUnReadCount) {

		MsgCenterMsgBean msgcenter = new MsgCenterMsgBean();
		msgcenter.setTitle(msg.getTitle());
		msgcenter.setContent(msg.getContent());
		msgcenter.setSendTime(msg.getMsgtime());
		msgcenter.setType(msg.getType());
		// Every row built here gets this same fixed center id.
		msgcenter.setMsgCenterId(String.valueOf(-23));
		msgcenter.setMid(String.valueOf(msg.getType()));
		msgcenter.setUserId(ClientApplication.getInstance().getLoginInfo()
				.getUserId());
		msgcenter.setMsgtype(Msg.MsgKind.SYSTEMMSG.toString());
		// When requested, the unread count is the number of unread system messages of this row's
		// type.
		if (setUnReadCount)
			msgcenter.setUnReadCount(SystemMsgDataOperation.getInstance()
					.countUnreadByType(msgcenter.getType()));

		msgcenter.setPhoto(msg.getPic());

		// System rows are stored with saveSystemMsg, while chat rows below use save.
		MsgCenterDao.getInstance().saveSystemMsg(msgcenter);
		return msgcenter;
	}

	/**
	 * 保存xmppMsg
	 * 
	 * @param msg
	 * @param setUnReadCount
	 * @return
	 */
	public MsgCenterMsgBean addXmppMsg(XmppMsgBean msg, boolean setUnReadCount) {
		// Builds and saves a summary row for a chat message. The sender name is the title, and the
		// row is keyed by demand id and merchant id.
		MsgCenterMsgBean msgcenter = new MsgCenterMsgBean();
		msgcenter.setTitle(msg.getFromname());
		String content = null;
		// Preview by content type: 3 or 4 gives the voice string, 5 or 6 the picture string, and
		// 1, 2 or 11 the text itself. 12 or 13 gives a consult string. Types 1, 2, 11, 12 or 13
		// with null content fall through to the no-record string.
		if (msg.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_RECEIVE
				|| msg.getContentType() == XmppMsgBean.CONTENT_TYPE_AUDIO_SEND) {
			content = ClientApplication.getInstance()
					.getString(R.string.msg_voice);
		} else if (msg.getContentType() == XmppMsgBean.CONTENT_TYPE_PICTURE_RECEIVE
				|| msg.getContentType() == XmppMsgBean.CONTENT_TYPE_PICTURE_SEND) {
			content = ClientApplication.getInstance().getString(
					R.string.msg_picture);
		} else if ((msg.getContentType() == XmppMsgBean.CONTENT_TYPE_TEXT_RECEIVE
				|| msg.getContentType() == XmppMsgBean.CONTENT_TYPE_TEXT_SEND)
				&& msg.getContent() != null) {
			content = msg.getContent();
		} else if ((msg.getContentType() == XmppMsgBean.CONTENT_TYPE_CONSULT_RECEIVE
				|| msg.getContentType() == XmppMsgBean.CONTENT_TYPE_CONSULT_SEND)
				&& msg.getContent() != null) {
			String msgContent = msg.getContent();
			try {
				JSONObject msgObj = new JSONObject(msgContent);
				JsonWrapper msgObjW = new JsonWrapper(msgObj);
				String type = msgObjW.getString("goodsType");
				// A goodsType of "1" previews as a service consult. Any other value previews as a
				// goods consult.
				if ("1".equals(type)) {
					content = ClientApplication.getInstance().getString(
							R.string.msg_consult_service);
				} else {
					content = ClientApplication.getInstance().getString(
							R.string.msg_consult_goods);
				}
			} catch (JSONException e) {
				// For malformed consult JSON the exception is only printed. content stays null,
				// and the row is saved with null content instead of the no-record string.
				e.printStackTrace();
			}
		} else if (msg.getContentType() == XmppMsgBean.CONTENT_TYPE_PROMPT
				&& msg.getContent() != null) {
			content = msg.getContent();
		} else
			content = ClientApplication.getInstance().getString(
					R.string.msg_no_chat_record);
		msgcenter.setContent(content);
		msgcenter.setSendTime(msg.getMsgtime());
		// Every chat row is stored with type 2, whatever kind of message it came from.
		msgcenter.setType(2);
		msgcenter.setMsgCenterId(msg.getDid());
		msgcenter.setMid(msg.getMid());
		Logger.logDebug("CenterMsgManager",
				"MsgCenterBean msgType:" + msg.getMsgtype());

		msgcenter.setMsgtype(msg.getMsgtype());

		msgcenter.setUserId(ClientApplication.getInstance().getLoginInfo()
				.getUserId());

		// Here the unread count is per merchant id, counted from the stored chat messages.
		if (setUnReadCount)
			msgcenter.setUnReadCount(XmppMsgDao.getInstance()
					.getUnreadCountByMid(msg.getMid()));

		// A missing sender logo is stored as an empty string, so the photo field is never null.
		msgcenter.setPhoto(msg.getUserlogo() == null ? "" : msg.getUserlogo());

		msgcenter.setSid(msg.getSid());

		MsgCenterDao.getInstance().save(msgcenter);
		return msgcenter;
	}

	public List getMsgCenterList() {
		return MsgCenterDao.getInstance().getAllMsgCenter();
	}

	public String getLatestContent() {
		return MsgCenterDao.getInstance().getUnreadTotal();
	}

	/**
	 * 按类型删除聊天信息
	 * 
	 * @param type
	 * @param notify
	 * @return
	 */
	public boolean removeMsgByType(int type, boolean notify) {
		boolean result = MsgCenterDao.getInstance().deleteByType(type);
		// Listeners get a bean with only the type set. They are notified even when the delete
		// reports false.
		MsgCenterMsgBean msg = new MsgCenterMsgBean();
		msg.setType(type);
		if (notify)
			MsgManager.getInstance().notifyListeners(msg,
					MsgManager.MsgListener.MsgEventType.REMOVE_MSG);
		return result;

	}

	/**
	 * 按mid删除聊天信息
	 * 
	 * @param mid
	 * @param notify
	 * @return
	 */
	public boolean removeMsgByMid(String mid, boolean notify) {
		boolean result = MsgCenterDao.getInstance().deleteByMid(mid);
		// Same pattern keyed by merchant id, with the stub bean carrying only the mid.
		XmppMsgBean msg = new XmppMsgBean();
		msg.setMid(mid);
		if (notify)
			MsgManager.getInstance().notifyListeners(msg,
					MsgManager.MsgListener.MsgEventType.REMOVE_MSG);
		return result;
	}

	/** 获取商家草稿 */
	public String getDraft(String mid) {
		String draft = MsgCenterDao.getInstance().getDingMid(mid);
		// A null from the DAO is turned into an empty string, so callers never get null for a
		// merchant without a draft.
		if (draft == null) {
			draft = "";
		}
		return draft;
	}

	/** 保存商家草稿 */
	public boolean saveDraft(String mid, String draft) {

		return MsgCenterDao.getInstance().updateDingMid(mid, draft);
	}
}
