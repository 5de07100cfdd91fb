/*
 * Lets a tap on the splash image open the ad's link in FlashWebview.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

/**
 * 闪屏广告控制
 */
class SplashClickListener extends ThrottledClickListener {
    final Welcome welcome;

    SplashClickListener(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onSafeClick(View v) {
        // Taps do nothing until an ad image is on screen and a link has been received.
        if (welcome.hasSplashImage && !TextUtils.isEmpty(welcome.splashLink)) {
            Intent intent = new Intent(welcome, FlashWebview.class);
            intent.putExtra("url", welcome.splashLink);
            welcome.startActivity(intent);
            // hasJumped makes the pending WelcomeJumpRunnable do nothing, so the user is not also
            // sent to the guide or the home screen.
            welcome.hasJumped = true;
            welcome.finish();
        }
    }
}
