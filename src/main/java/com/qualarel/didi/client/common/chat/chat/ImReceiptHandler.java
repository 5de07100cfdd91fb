/*
 * Handles a send receipt for the message whose unique ID is in msg.obj. It drops that message's
 * pending timeout timer and upload task, then sets the message status from msg.what.
 */
package com.qualarel.didi.client.common.chat.chat;

import android.os.Handler;
import android.os.Message;

class ImReceiptHandler extends Handler{

    final ImMessageAdapter adapter;
    
    ImReceiptHandler(ImMessageAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void handleMessage(Message msg) {
        String uniqueId = (String) msg.obj;
        
        // 取消超时定时器
        synchronized (adapter.receiptTimers) {
            // The timer map is locked around lookup, cancel and removal, and a missing entry is
            // skipped.
            ImMessageAdapter.ReceiptTimeoutTask task = (ImMessageAdapter.ReceiptTimeoutTask) adapter.receiptTimers.get(uniqueId);
            if (task != null) {
                task.cancel();
                adapter.receiptTimers.remove(uniqueId);
            }
        }
        
        // 取消任务
        synchronized (adapter.uploadTasks) {
            ImMessageAdapter.UploadTask task = (ImMessageAdapter.UploadTask) adapter.uploadTasks.get(uniqueId);
            if (task != null) {
                // A task that is already cancelled is only removed from the map.
                if (!task.isCancelled()) {
                    task.cancel(true);
                }
                adapter.uploadTasks.remove(uniqueId);
            }
        }
        
        switch (msg.what) {
            case 0:
                // what 0 shows status 1; what 1 saves -1 and then shows it; any other what changes
                // no status.
                adapter.updateMessageStatus(uniqueId, 1);
                break;
            case 1:
                adapter.saveMessageStatus(uniqueId, -1);
                adapter.updateMessageStatus(uniqueId, -1);
                break;
            default:
                break;
        }
    }
}
