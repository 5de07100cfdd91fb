/*
 * When the send area of a gift-expert card is tapped, opens an order confirmation page in
 * ShareNetWebview for a logged-in user, with the row's title as goods id and the member's user id
 * in the address. A logged-out user is sent to the login screen instead. It mirrors
 * GiftRaiderGoodsClickListener and differs only in the page it opens.
 */
package com.qualarel.didi.client.appmode.sendgift.adapter;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftRow;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.login.LoginJudge;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.web.webview.ShareNetWebview;

/**
 * 送礼达人下单监听
 * */
class GiftRaiderOrderClickListener extends ThrottledClickListener {
    final GiftRow gift;
    final GiftRaiderAdapter adapter;

    GiftRaiderOrderClickListener(GiftRaiderAdapter adapter, GiftRow gift) {
        this.adapter = adapter;
        this.gift = gift;
    }

    @Override
    public void onSafeClick(View v) {
        if (LoginJudge.isLoggedIn()) {
            MemberModel mm = ClientApplication.getInstance().getLoginInfo();
            // "0" is sent as the user id when login info is missing.
            String userid = mm == null ? "0" : mm.getUserId();
            String url = "https://www.giftshop.example/webweb/wechat/determine" +
                    "-order.html?goodsid=" + gift.getTitle() + "&userid=" + userid;
            Intent intent = new Intent(adapter.context, ShareNetWebview.class);
            intent.putExtra("url", url);
            adapter.context.startActivity(intent);
        } else {
            IntentHelper.openLogin(adapter.context);
        }
    }
}
