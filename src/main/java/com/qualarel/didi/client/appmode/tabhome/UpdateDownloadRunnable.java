/*
 * Starts the download of the file whose address ClientApplication holds, into htCache/downZip
 * under the SD card path, and reports progress back to UpdateActivity through
 * DownloadProgressListener.
 */
package com.qualarel.didi.client.appmode.tabhome;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.utils.FileDownloadTask;
import com.mellalix.xmpp.core.helper.XmppFileHelper;

import java.io.File;

/**
 * Download runnable
 */
class UpdateDownloadRunnable implements Runnable {
    final UpdateActivity activity;

    UpdateDownloadRunnable(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The URL is read when run executes, so it is whatever VersionCheckCallback stored by
        // then.
        FileDownloadTask task = new FileDownloadTask(
                ClientApplication.getInstance().getWebDownloadUrl(),
                XmppFileHelper.getSDCardPath() + File.separator + "htCache/downZip/",
                activity,
                new DownloadProgressListener(this)
        );
        task.execute();
    }
}
