package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;

import com.qualarel.didi.client.ClientApplication;

/**
 * 新消息提醒：按设置响铃、震动（系统消息 320、321、400 到达时，由首页、嘉年华页调用）
 */
public class MsgNoticeHelper {

    public void showNotice(Activity activity) {
        ClientApplication.getInstance().playBell();
        ClientApplication.getInstance().startVibration();
    }
}
