/*
 * Click handler that opens MerchantDetailWebView for the chat's peer merchant.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.appmode.carlife.merchant.MerchantDetailWebView;

class MerchantDetailOpenListener implements View.OnClickListener{

    final PersonalChat chat;
    
    MerchantDetailOpenListener(PersonalChat chat) {
        this.chat = chat;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(chat, MerchantDetailWebView.class);
        // 获取商家id
        String mid = chat.toUserName.split("_")[0];
        // The merchant id is toUserName up to the first underscore, so "88_shop@host" gives "88";
        // it is passed as the "mid" extra.
        intent.putExtra("mid", mid);
        chat.startActivity(intent);
    }
    
}
