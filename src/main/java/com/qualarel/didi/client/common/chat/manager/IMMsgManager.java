package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.MsgConsultBean;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.chat.NotificationHelper;
import com.qualarel.didi.client.common.database.MsgCenterDao;
import com.qualarel.didi.client.common.database.MsgConsultDao;
import com.qualarel.didi.client.common.database.XmppMsgDao;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMsgManager implements MsgCallback {
	private static IMMsgManager instance = null;

	private IMMsgManager() {
	}

	public static IMMsgManager getInstance() {
		if (instance == null)
			instance = new IMMsgManager();
		return instance;
	}

	@Override
	public void onMsg(Msg msg) {

		XmppMsgBean xmpp = (XmppMsgBean) msg;
		// Only type 13 stores a consult row. Type 12 is saved as it is.
		if (xmpp.getContentType() == XmppMsgBean.CONTENT_TYPE_CONSULT_RECEIVE) {
			String content = xmpp.getContent();

			try {
				JSONObject contentObj = new JSONObject(content);
				JsonWrapper contentObjW = new JsonWrapper(contentObj);
				MsgConsultBean msgConsult = new MsgConsultBean();
				msgConsult.setMsgid(contentObjW.getString("goodsId"));
				msgConsult.setGoodIcon(contentObjW.getString("goodsIcon"));
				msgConsult.setGoodName(contentObjW.getString("goodsName"));
				msgConsult.setContent(contentObjW.getString("goodsContent"));
				msgConsult.setGoodPrice(contentObjW.getString("goodsPrice"));
				msgConsult
						.setGoodOriginal(contentObjW.getString("goodsOriginal"));
				msgConsult.setGoodType(contentObjW.getString("goodsType"));
				MsgConsultDao.getInstance().save(msgConsult);// 往MsgConsult插入一条数据
				// The consult row is saved first so its generated id can be read back and stored
				// as this message's did. On a JSON error, did stays unchanged and the message is
				// still saved.
				xmpp.setDid(Integer.toString(MsgConsultDao.getInstance().getLatest().get_id()));// 然后取该数据id插入到xmpp
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// A notification is shown when any one of these checks is true. Only all four being false
		// suppresses it.
		if (!ClientApplication.getInstance().isAppOnTop()
				|| ClientApplication.getInstance().isForeground()
				|| ClientApplication.getInstance().isXmppConnected()
				|| ClientApplication.getInstance().isOnline())
			NotificationHelper.getInstance().showMessageNotification(xmpp);

		// Saved before addXmppMsg, which reads the unread count for this mid from the same DAO.
		XmppMsgDao.getInstance().saveMessage(xmpp);
		Logger.logDebug("IMMsgManager", "addmsgcenter msgType:"
				+ xmpp.getMsgtype());
		MsgCenterManager.getInstance().addXmppMsg(xmpp, true);
	}

	/**
	 * 获取某项服务未读消息个数
	 * 
	 * @return
	 */
	public int getUnreadCountBySid(String sid) {
		return Integer.valueOf(XmppMsgDao.getInstance().countByMid(sid));
	}

	/**
	 * 标记该项服务所有未读消息为已下载
	 * 
	 * @param sid
	 */
	public boolean hasUnread(String sid) {
		// Writes state: marks this sid's messages downloaded and returns the DAO result.
		return XmppMsgDao.getInstance().markDownloaded(sid);
	}

	/**
	 * 标记该条音频消息已播放
	 * 
	 * 
	 */
	public boolean isMuted(String msgId) {
		// Writes state: marks this audio message played and returns the DAO result.
		return XmppMsgDao.getInstance().markAudioPlayed(msgId);
	}

	/**
	 * 清空该项服务的消息记录
	 * 
	 * @param id
	 * @param free
	 */
	public void clearByType(int id, boolean free) {
		XmppMsgDao.getInstance().deleteById(id);
	}

	/**
	 * 清空该项服务所有未读消息
	 * 
	 * @param sid
	 * @param free
	 * @param notify
	 */
	public void setCountBySid(String sid, int free, boolean notify) {
		XmppMsgDao.getInstance().deleteByType(sid, free);
	}

	/**
	 * 获取消息记录
	 * 
	 * @param type
	 * @param offset
	 * @param limit
	 * @return
	 */
	public List getMsgList(String type, int offset, int limit) {
		return XmppMsgDao.getInstance().getChatHistory(type, offset, limit);
	}

	/**
	 * 绑定服务订单号
	 * 
	 * @param msg
	 * @param did
	 */
	public void setDidByMsgid(XmppMsgBean msg, String did) {
		XmppMsgDao.getInstance().markRead(msg.getMsgid(), did);
	}

	/**
	 * 获取订单状态
	 * 
	 * @param sid
	 * @return
	 */
	public int getUnreadCountForSid(String sid) {
		return MsgCenterDao.getInstance().getOrderStatus(sid);
	}

}
