/*
 * Handles a tap on a hot-selling item in the bottom strip of the send-gift page by opening a goods
 * detail page in ShareNetWebview. It does not check the login state; the user id comes from the
 * stored login info, or is "0" when there is none.
 */
package com.qualarel.didi.client.appmode.sendgift.adapter;

import android.content.Intent;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftInfo;
import com.qualarel.didi.client.appmode.sendgift.bean.GiftSection;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.web.webview.ShareNetWebview;

/**
 * 热销物品点击
 * */
class SendGiftHotClickListener implements
        BottomGiftAdapter.BottomGiftItemClickListener {

    final GiftSection section;
    final SendGiftSectionAdapter adapter;

    SendGiftHotClickListener(SendGiftSectionAdapter adapter, GiftSection section) {
        this.adapter = adapter;
        this.section = section;
    }

    @Override
    public void onItemClick(int position, Object object) {
        // The item is looked up again by position from the section's extras, and the object
        // argument is not used. This relies on the extras being the same list the
        // BottomGiftAdapter was built from, as bindBottomList arranges.
        GiftInfo info = (GiftInfo) section.getExtras().get(position);
        MemberModel mm = ClientApplication.getInstance().getLoginInfo();
        String userid = mm == null ? "0" : mm.getUserId();
        // The goods id in the address is taken from the item's getPrice value.
        String url = "https://www.giftshop.example/web/wechat/goodsmsg.html?goodsid=" + info.getPrice() + "&userid=" + userid;
        Intent intent = new Intent(adapter.context, ShareNetWebview.class);
        intent.putExtra("url", url);
        adapter.context.startActivity(intent);
    }
}
