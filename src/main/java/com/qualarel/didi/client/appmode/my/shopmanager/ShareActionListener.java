/*
 * Converts share SDK callbacks into messages for the success screen's shareHandler: arg1 is 0 for
 * complete, 1 for error and 2 for cancel, with the platform name in obj. Nothing is sent while
 * shareHandler is null.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener{
    final NotePublishSuccesss activity;
    ShareActionListener(NotePublishSuccesss activity){this.activity=activity;}
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();

        if (activity.shareHandler != null) {
            // obtainMessage takes a message from the pool that already targets this handler, so
            // sendMessage delivers it on the handler's looper.
            Message msg = activity.shareHandler.obtainMessage();
            msg.arg1 = 1;
            msg.obj = platform.getName();
            activity.shareHandler.sendMessage(msg);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (activity.shareHandler != null) {
            Message msg = activity.shareHandler.obtainMessage();
            msg.arg1 = 0;
            msg.obj = platform.getName();
            activity.shareHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (activity.shareHandler != null) {
            Message msg = activity.shareHandler.obtainMessage();
            msg.arg1 = 2;
            msg.obj = platform.getName();
            activity.shareHandler.sendMessage(msg);
        }
    }
}
