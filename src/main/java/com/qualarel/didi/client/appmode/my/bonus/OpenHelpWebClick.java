/*
 * Starts CommonNetWebview from MyBountNew on every click, with no throttling, passing a fixed help
 * page address in the "url" extra.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.web.webview.CommonNetWebview;

class OpenHelpWebClick implements View.OnClickListener {
    final MyBountNew activity;

    OpenHelpWebClick(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CommonNetWebview.class);
        intent.putExtra("url", "http://www.bonus-app.example/web/wechat/whathl.html");
        activity.startActivity(intent);
    }
}
