/*
 * Receives progress strings from a file download task, logs each one and passes it to the activity
 * that owns the download.
 */
package com.qualarel.didi.client.appmode.tabhome;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.FileDownloadTask;

/**
 * Download progress listener
 */
class DownloadProgressListener implements FileDownloadTask.ProgressListener {
    final UpdateDownloadRunnable downloadRunnable;

    DownloadProgressListener(UpdateDownloadRunnable downloadRunnable) {
        this.downloadRunnable = downloadRunnable;
    }

    @Override
    public void onProgress(String progress) {
        Logger.logDebug("UpdateActivity", progress);
        // runOnUiThread lets the progress text be written to the view whichever thread calls
        // onProgress.
        downloadRunnable.activity.runOnUiThread(new ProgressUpdateRunnable(this, progress));
    }
}
