/*
 * After a successful delete, shows a toast, returns to ManagerNotes and finishes the note screen.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.widget.Toast;

import com.qualarel.didi.client.common.views.TipsToast;

class DeleteSuccessRunnable implements Runnable {

    final DeleteResponseListener2 listener;

    DeleteSuccessRunnable(DeleteResponseListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        TipsToast.makeText(listener.activity, "删除成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(listener.activity, ManagerNotes.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing ManagerNotes in the task: the activities
        // above it are closed and this intent goes to its onNewIntent instead of to a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        listener.activity.startActivity(intent);
        listener.activity.finish();
    }
}
