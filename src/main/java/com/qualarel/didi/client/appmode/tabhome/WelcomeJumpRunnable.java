/*
 * Runs after the splash delay and moves the user on from the welcome screen unless a tap on the ad
 * already did. If the stored version name differs from the installed one, it opens the guide;
 * otherwise it opens the tab home screen. Either way it closes the welcome screen.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.content.Intent;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.PreferencesWrapper;

/**
 * Jump runnable
 */
class WelcomeJumpRunnable implements Runnable {
    final Welcome welcome;

    WelcomeJumpRunnable(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void run() {
        //时间到调用
        if (!welcome.hasJumped) {
            // hasJumped is set by SplashClickListener, so this runnable gives way to the ad page.
            PreferencesWrapper pre1 = new PreferencesWrapper(welcome, "WelcomFirst");
            String firstVersion = pre1.getString("GuideFirst");
            Logger.logDebug("Welcome","获取存储的版本号:" + firstVersion);
            Logger.logDebug("Welcome","当前安装包版本号:" + welcome.getVersionName());
            //两次版本号对比，是否为第一次安装
            if (!firstVersion.equals(welcome.getVersionName())) {

                // Reached when the stored name differs from the installed one, for example after
                // an upgrade; is_welcome makes the guide's swipe exit open the home screen instead
                // of only closing.
                Intent intent = new Intent(welcome.getApplication(), DidiClientGuide.class);

                intent.putExtra("is_welcome", true);
                welcome.startActivity(intent);
            } else {
                //进入首页
                welcome.startActivity(new Intent(welcome.getApplication(), TabHomeActivity.class));
            }
            welcome.finish();
        }
    }
}
