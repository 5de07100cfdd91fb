/*
 * Confirm handler for the call dialog opened by PayOrderLoadCallback: it either dials the chat's
 * stored mobile number or asks the chat to request the merchant info first.
 */
package com.qualarel.didi.client.common.chat.chat;

import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.IntentHelper;
import com.qualarel.didi.client.common.views.RemindDialog;

class CallConfirmListener implements RemindDialog.RemindDialogListener{

    final PayOrderLoadCallback parent;
    
    CallConfirmListener(PayOrderLoadCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onConfirm() { // 拨打电话
        // A null mobile, an empty one or the literal text "null" all count as missing, and no dial
        // happens in that case.
        if (parent.chat.mobile == null || parent.chat.mobile.equals("") || "null".equals(parent.chat.mobile)) {
            DebugLog.logDebug("PersonalChat", "mobile is null");
            parent.chat.requestMerchantInfo();
        } else {
            DebugLog.logDebug("PersonalChat", "mobile had");
            IntentHelper.dial(parent.chat, parent.chat.mobile);
        }
    }

    @Override
    public void onCancel() {
    }

}
