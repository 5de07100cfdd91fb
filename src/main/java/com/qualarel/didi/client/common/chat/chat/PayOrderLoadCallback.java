/*
 * Click handler that shows a dialog asking whether to place a call; confirming runs
 * CallConfirmListener, which reaches the chat through this object.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.utils.DialogFactory;

class PayOrderLoadCallback implements View.OnClickListener{

    final PersonalChat chat;
    
    PayOrderLoadCallback(PersonalChat chat) {
        this.chat = chat;
    }
    
    @Override
    public void onClick(View view) {
        // 确认是否要拨打电话
        DialogFactory.createMessageDialog(chat, "是否拨打电话", "取消","确定", new CallConfirmListener(this)).show();
    }
}
