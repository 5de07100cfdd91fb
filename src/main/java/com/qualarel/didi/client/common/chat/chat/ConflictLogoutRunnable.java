/*
 * Logout step posted by ConflictDialogListener.onCancel: it sends the "business.im.xmppresolve"
 * broadcast, returns to home through ActivityStack with the listener's context, then finishes the
 * conflict activity.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.content.Intent;

import com.qualarel.didi.client.ActivityStack;
import com.qualarel.didi.client.ClientApplication;

class ConflictLogoutRunnable implements Runnable{

    final ConflictDialogListener listener;
    
    ConflictLogoutRunnable(ConflictDialogListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        ClientApplication.getInstance().sendBroadcast(new Intent("business.im.xmppresolve"));
        
        ActivityStack.logoutToHome(listener.context);
        listener.activity.finish();
    }
    
}
