/*
 * Popup action callback that opens the chat's ding dialog for the demand id captured at
 * construction, whichever view triggered it.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow;

class PayConfirmListener implements BasePopupWindow.ViewCallback{

    final PersonalChat chat;
    final String demandId;
    
    PayConfirmListener(PersonalChat chat, String demandId) {
        this.chat = chat;
        this.demandId = demandId;
    }
    
    @Override
    public void onViewAction(View view) {
        chat.showDingDialog(demandId);
    }
    
}
