/*
 * When started, saves the activity's current message bean through the shared message manager on
 * this thread.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.common.chat.manager.MsgManager;
import com.qualarel.didi.client.common.logging.Logger;

class ChatSendThread extends Thread{
    final DiDiDemandInfoActivity activity;
    ChatSendThread(final DiDiDemandInfoActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // 同步保存请求者的消息
        Logger.logDebug("msg", "msg="+activity.msgBean);
        // msgBean is read when run executes, not when the thread is built, so the bean saved is
        // whatever the activity holds at that moment.
        MsgManager.getInstance().saveRequestmentMsg(activity.msgBean);
    }
}
