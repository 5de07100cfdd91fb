/*
 * When a gift-expert card is tapped, opens a goods detail page in ShareNetWebview if a user is
 * logged in, with the row's title as goods id and the member's user id in the address. Otherwise
 * it opens the login screen through IntentHelper. The work is done in onSafeClick, the hook that
 * ThrottledClickListener calls.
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
 * 送礼达人商品详情监听
 * */
class GiftRaiderGoodsClickListener extends ThrottledClickListener {
    final GiftRow gift;
    final GiftRaiderAdapter adapter;

    GiftRaiderGoodsClickListener(GiftRaiderAdapter adapter, GiftRow gift) {
        this.adapter = adapter;
        this.gift = gift;
    }

    @Override
    public void onSafeClick(View v) {
        if (LoginJudge.isLoggedIn()) {
            MemberModel mm = ClientApplication.getInstance().getLoginInfo();
            // If the user is logged in but no member info is stored, the user id falls back to "0"
            // instead of failing.
            String userid = mm == null ? "0" : mm.getUserId();
            String url = "https://www.giftshop.example/web/wechat/goodsmsg.html?goodsid=" + gift.getTitle() + "&userid=" + userid;
            Intent intent = new Intent(adapter.context, ShareNetWebview.class);
            intent.putExtra("url", url);
            adapter.context.startActivity(intent);
        } else {
            IntentHelper.openLogin(adapter.context);
        }
    }
}
