/*
 * Receiver that MsgManager.deliverMsg calls with each message before notifying listeners.
 */
package com.qualarel.didi.client.common.chat.manager;

import com.qualarel.didi.client.common.chat.beans.Msg;

/**
 * 消息处理回调接口
 */
public interface MsgCallback {

	void onMsg(Msg msg);

}
