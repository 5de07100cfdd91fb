/*
 * Handles incoming system messages as a lazily created singleton callback. Each message is cast to
 * a system message bean. System type 310 sets the wallet-password flag on the stored login info
 * and saves it again. Messages whose type is -23, -25 or -27 are stored in the system message
 * table, may raise a notification and are always passed to the message center. clearType marks
 * stored messages of one type as read.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.chat.beans.Msg;
import com.qualarel.didi.client.common.chat.beans.SystemMsgBean;
import com.qualarel.didi.client.common.chat.chat.NotificationHelper;
import com.qualarel.didi.client.common.database.SystemMsgDataOperation;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.logging.Logger;

public class SystemMsgManager implements MsgCallback {
	private static SystemMsgManager instance;

	private SystemMsgManager() {
	}

	public static SystemMsgManager getInstance() {
		if (instance == null) {
			instance = new SystemMsgManager();
		}
		return instance;
	}

	@Override
	public void onMsg(Msg msg) {
		// The cast assumes only system message beans reach this callback; any other Msg subtype
		// throws ClassCastException here.
		SystemMsgBean systemBean = (SystemMsgBean) msg;
		Logger.logDebug("SystemMsgManager", "mMsg instanceof SystemMsgBean");
		/** 如果是设置支付密码的，需要检测是否设置支付密码标示并更新 */
		if (310 == systemBean.getSystemType()) {
			MemberModel loginInfo = ClientApplication.getInstance()
					.getLoginInfo();
			loginInfo.setIsSetWalletPsw(true);
			ClientApplication.getInstance().saveLoginInfo(loginInfo);
		}
		/** 指定类型的系统消息记录在系统消息表里面 */
		if (isRemovableType(systemBean.getType())) {
			SystemMsgDataOperation.getInstance().saveSystemMsg(systemBean);
			Logger.logDebug("SystemMsgManager", "systemMsg.success");
			/** 判断是否需要弹出消息栏 */
			if (!ClientApplication.getInstance().isAppOnTop()
					|| ClientApplication.getInstance().isForeground()
					|| ClientApplication.getInstance().isXmppConnected()
					|| ClientApplication.getInstance().isOnline()) {
				// The numeric system type is turned into its decimal string, for example 304
				// becomes "304", so it can be compared with the string list below.
				if (isSpecialSystemType(String.valueOf(systemBean
						.getSystemType()))) {
					NotificationHelper.getInstance().showNotification(
							systemBean.getContent(),
							ClientApplication.getInstance());
				}
			}
			// Runs for every stored type whether or not a notification was shown.
			MsgCenterManager.getInstance().addSystemMsg(
					systemBean, true);
		}
	}

	private boolean isRemovableType(int type) {
		if (-23 == type || -25 == type || -27 == type) {
			return true;
		}
		return false;
	}

	private boolean isSpecialSystemType(String type) {
		if ("304".equals(type)) {
			return true;
		} else if ("305".equals(type)) {
			return true;
		} else if ("130".equals(type)) {
			return true;
		} else if ("132".equals(type)) {
			return true;
		} else if ("311".equals(type)) {
			return true;
		} else if ("230".equals(type)) {
			return true;
		} else if ("219".equals(type)) {
			return true;
		} else if ("600".equals(type)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * 方法描述： 清除未读标识
	 */
	public void clearType(int type) {
		SystemMsgDataOperation.getInstance().markRead(type);
	}

}
