/*
 * Finishes the given GiftRaider screen when its title bar back button is clicked.
 */
package com.qualarel.didi.client.appmode.sendgift.sendgift;

import android.view.View;

/**
 * 具体点击返回按钮事件监听
 */
class BackClickListener implements View.OnClickListener {

    final GiftRaider raider;

    BackClickListener(GiftRaider raider) {
        this.raider = raider;
    }

    @Override
    public void onClick(View v) {
        raider.finish();
    }
}
