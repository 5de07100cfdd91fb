/*
 * Click handler on a goods message: car type "3" opens the hot goods page for the PersonalChat's
 * sessionId, and any other type finishes the hosting activity.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;

class HotGoodsClickListener implements View.OnClickListener{
    final ImMessageAdapter adapter;
    final XmppMsgBean message;

    HotGoodsClickListener(ImMessageAdapter adapter, XmppMsgBean message){
        this.adapter = adapter;
        this.message = message;
    }
    
    @Override
    public void onClick(View v) {
        // The context is cast to PersonalChat in the "3" branch and to Activity otherwise.
        if (message.getCarType().equals("3")) {
            adapter.openHotGoods(((PersonalChat) adapter.context).sessionId, message.getCarType());
        } else {
            ((Activity) adapter.context).finish();
        }
    }
}
