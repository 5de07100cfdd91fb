/*
 * Receives ShareSDK authorization callbacks and turns them into handler messages. Completion posts
 * arg1 4, an error posts 5 and a cancel posts 6; the last two carry the platform name in msg.obj.
 * On completion it first stores the platform's user id in the fragment's openId, which
 * PwdLoginHandler later passes to BindPhoneFragment.
 */
package com.qualarel.didi.client.common.login;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.qualarel.didi.client.common.logging.Logger;

import java.util.HashMap;

class SocialLoginListener implements PlatformActionListener {
    private final PwdLoginFragment fragment;

    SocialLoginListener(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Logger.logDebug("PwdLoginFragment", "loginSec onError");
        // Error and cancel both set authSucceeded to true, and onComplete returns early while it
        // is true, so a completion that arrives after a failure or cancel posts nothing.
        fragment.authSucceeded = true;
        // If the fragment has no handler, the message is not sent.
        if (fragment.handler != null) {
            Message msg = fragment.handler.obtainMessage();
            msg.arg1 = 5;
            msg.obj = platform.getName();
            msg.arg2 = action;
            fragment.handler.sendMessage(msg);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap hashMap) {
        Logger.logDebug("PwdLoginFragment", "loginSec onComplete");
        if (fragment.authSucceeded) {
            return;
        }
        fragment.openId = platform.getDb().getUserId();
                Logger.logDebug("PwdLoginFragment", "socialId=" + fragment.openId);
        if (fragment.handler != null) {
            Message msg = fragment.handler.obtainMessage();
            msg.arg1 = 4;
            fragment.handler.sendMessage(msg);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
                Logger.logDebug("PwdLoginFragment", "loginSec cancel");
        fragment.authSucceeded = true;
        if (fragment.handler != null) {
            Message msg = fragment.handler.obtainMessage();
            msg.arg1 = 6;
            msg.obj = platform.getName();
            fragment.handler.sendMessage(msg);
        }
    }
}
