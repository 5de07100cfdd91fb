/*
 * Opens the shared web-view activity on the exchange-service description page. It passes the page
 * title from a string resource and a relative page path as intent extras.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.CommonWebViewServer;

/**
 * 点击事件
 */
class ExchangeServiceClickListener implements View.OnClickListener {
  final ExchangePopupWindow owner;

  ExchangeServiceClickListener(ExchangePopupWindow owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // 打开兑换服务说明页
    Intent intentWV = new Intent(owner.context,
        CommonWebViewServer.class);
    intentWV.putExtra("title",
        owner.context.getString(R.string.person_dui_huan_server));
    intentWV.putExtra("url",
        "/home/config/preview?code=mtservice");
    owner.context.startActivity(intentWV);
  }
}
