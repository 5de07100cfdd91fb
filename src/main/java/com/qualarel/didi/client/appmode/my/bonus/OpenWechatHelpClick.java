/*
 * Throttled version of OpenHelpWebClick. Each accepted click starts CommonNetWebview from
 * MyBountNew with the same fixed page address in the "url" extra.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

class OpenWechatHelpClick extends ThrottledClickListener {
    final MyBountNew activity;

    OpenWechatHelpClick(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        Intent intent = new Intent(activity, CommonNetWebview.class);
        intent.putExtra("url", "http://www.bonus-app.example/web/wechat/whathl.html");
        activity.startActivity(intent);
    }
}
