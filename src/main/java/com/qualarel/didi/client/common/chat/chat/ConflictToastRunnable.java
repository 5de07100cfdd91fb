/*
 * Runnable that holds a message and a toast style and, when run, shows a short toast on the
 * conflict activity; both are fixed at construction so it can be queued for later.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.ToastUtil;

class ConflictToastRunnable implements Runnable{
    final ConflictDialogActivity activity;
    final String message;
    final ToastUtil.ToastStyle style;
    
    ConflictToastRunnable(ConflictDialogActivity activity, String message, ToastUtil.ToastStyle style){
        this.activity = activity;
        this.message = message;
        this.style = style;
    }
    
    @Override
    public void run() {
        ToastUtil.show(activity, this.message, Toast.LENGTH_SHORT, this.style);
    }
}
