/*
 * When the update dialog is confirmed, starts NewVersionService with the download URL, the target
 * file from buildCachePath, the cache directory and a "threadCound" extra of "4". Cancelling does
 * nothing.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.content.Intent;

import com.qualarel.didi.client.common.NewVersionService;
import com.qualarel.didi.client.common.views.RemindDialog;

class UpdateDialogListener implements RemindDialog.RemindDialogListener {

    final VersionUpdateDialog dialogTask;

    UpdateDialogListener(VersionUpdateDialog dialog) {
        this.dialogTask = dialog;
    }

    @Override
    public void onConfirm() {
        // 启动新版本软件的下载更新
        Intent intent = new Intent();
        intent.setClass(dialogTask.owner.context, NewVersionService.class);
        intent.putExtra("url", dialogTask.url);
        intent.putExtra("path", dialogTask.owner.buildCachePath(dialogTask.url));
        // The extra keys and the String type of the thread count must match what NewVersionService
        // reads.
        intent.putExtra("threadCound", "4");
        intent.putExtra("mdir", dialogTask.owner.getCacheDir());
        dialogTask.owner.context.startService(intent);
    }

    @Override
    public void onCancel() {

    }

}
