/*
 * Positive-button handler for the lock dialog: it dismisses the dialog, logs out through
 * ActivityStack with the given context, then finishes the parent activity passed in, which is held
 * apart from lockActivity.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.qualarel.didi.client.ActivityStack;

class LockDialogConfirmListener implements  DialogInterface.OnClickListener{
    final LockDialogActivity lockActivity;
    final Context context;
    final Activity parentActivity;
    
    LockDialogConfirmListener(LockDialogActivity lockActivity, Context context, Activity parent){
        this.lockActivity = lockActivity;
        this.context = context;
        this.parentActivity = parent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityStack.logout(context);// 退出登陆
        parentActivity.finish();
    }
}
