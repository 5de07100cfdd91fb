/*
 * Key handler for a DianShiWeb screen that decides whether a key event is consumed, reading the
 * activity's titleType, pending and meUrl. When titleType is "3", "5" or "6", every key code takes
 * the first branch, which opens the home tab unless pending is set. Otherwise only the back key is
 * examined: it closes the activity when meUrl contains "layer=1". Returning false leaves the key
 * to the view's normal handling.
 */
package com.qualarel.didi.client.web.webview;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.qualarel.didi.client.appmode.tabhome.TabHomeActivity;
import com.qualarel.didi.client.common.DebugLog;

class BackKeyListener implements View.OnKeyListener {
    final DianShiWeb web;

    BackKeyListener(DianShiWeb web) {
        this.web = web;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean isprocess = false;
        DebugLog.logDebug(DianShiWeb.TAG, "onKey is start:" + keyCode);
        DebugLog.logDebug(DianShiWeb.TAG, "onKey is start2:"
                + KeyEvent.KEYCODE_BACK);
        DebugLog.logDebug(DianShiWeb.TAG, "meurl:" + this.web.meUrl);
        if (("3".equals(this.web.titleType)) || ("5".equals(this.web.titleType))
                || ("6".equals(this.web.titleType))) {
            DebugLog.logDebug(DianShiWeb.TAG, "返回当前页" + this.web.pending);
            if (this.web.pending) {
                isprocess = false;
            } else {
                Intent intent = new Intent(this.web, TabHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.web.startActivity(intent);
                isprocess = true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // meUrl must be non-null here, since contains is called on it directly.
            if (this.web.meUrl.contains("layer=1")) {
                this.web.finish();
                isprocess = true;
            } else {
                isprocess = false;
            }
        }
        return isprocess;
    }
}
