/*
 * Click listener that acts like the back key by calling the chat's onBackPressed.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

class PayNoticeListener implements View.OnClickListener{

    final PersonalChat chat;
    
    PayNoticeListener(PersonalChat chat) {
        this.chat = chat;
    }
    
    @Override
    public void onClick(View v) {
        chat.onBackPressed();
    }
    
}
