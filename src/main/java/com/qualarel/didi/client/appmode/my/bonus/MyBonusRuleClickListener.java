/*
 * Opens the bonus rules page in CommonNetWebview, passing a fixed address as the url extra.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.web.webview.CommonNetWebview;

class MyBonusRuleClickListener implements View.OnClickListener {

    final MyBonus bonus;

    MyBonusRuleClickListener(MyBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(bonus, CommonNetWebview.class);
        intent.putExtra("url", "http://www.app.example/web/wechat/whathl.html");
        bonus.startActivity(intent);
    }
}
