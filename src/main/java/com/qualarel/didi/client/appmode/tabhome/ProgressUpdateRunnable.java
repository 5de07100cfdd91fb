/*
 * Runs on the UI thread to show one download progress value as a percentage.
 */
package com.qualarel.didi.client.appmode.tabhome;

import com.qualarel.didi.client.ClientApplication;

/**
 * Update progress bar
 */
class ProgressUpdateRunnable implements Runnable {
    final DownloadProgressListener listener;
    final String progress;

    ProgressUpdateRunnable(DownloadProgressListener listener, String progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.downloadRunnable.activity.progressView.setText(progress + "%");
        // The progress string must parse as a number. At 99 or more, for example "99.5", the
        // pending web version stored by VersionCheckCallback becomes the current web version.
        if (Double.parseDouble(progress) >= 99) {
            ClientApplication.getInstance().setWebVersion(
                    ClientApplication.getInstance().getBackWebVersion());
        }
    }
}
