/*
 * Turns message 1 into a progress update for NewVersionService: it sums the completed sizes stored
 * for the download URL and converts the sum to a percentage. At 100 it finishes the update by
 * cancelling the notification, renaming the APK to a success_ file, installing it and shutting the
 * service down. It reads and writes many service fields, so the service must set downloadUrl,
 * fileSize and apkFile before sending the message.
 */
package com.qualarel.didi.client.common;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.appmode.my.setting.DownloadDao;
import com.qualarel.didi.client.appmode.my.setting.DownloadInfo;
import com.qualarel.didi.client.common.logging.Logger;

import java.io.File;
import java.util.List;

class DownloadProgressHandler extends Handler {

    final NewVersionService service;

    DownloadProgressHandler(NewVersionService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            List<DownloadInfo> infos = DownloadDao.getInstance(
                    service).getDownloadInfos(service.downloadUrl);
            Logger.logDebug("precent", "infos 下载信息=" + infos);
            int sum = 0;
            for (int i = 0; i < infos.size(); i++) {
                sum = sum + infos.get(i).getCompleteSize();
            }
            // The double division truncates: 4,999,999 of 5,000,000 bytes gives 99, so only a
            // complete sum enters the finishing branch.
            int precent = (int) ((double) sum / service.fileSize * 100.0);
            Logger.logDebug("precent", "precent 当前进度=" + precent);
            service.updateProgress(precent);
            if (precent == 100) {
                Logger.logDebug("length", "@@@@@@@"
                        + service.apkFile.length()
                        + "下载完成!!!");
                service.notificationManager.cancel(service.notificationId);
                File f = null;
                // The success path is the external storage cache folder plus success_ and the
                // URL's last segment; for example, a URL ending in /app.apk gives success_app.apk.
                service.successFilePath = Environment
                        .getExternalStorageDirectory()
                        + "/htCache/VersionCache/success_"
                        + service.downloadUrl.substring(service.downloadUrl
                        .lastIndexOf("/") + 1);
                if (service.downloadUrl != null) {
                    f = new File(service.successFilePath);
                    service.apkFile.renameTo(f);
                    Logger.logDebug("length", "@@@@@@重命名文件!!!");
                }
                service.installApk(f, service);
                Logger.logDebug("jl", "安装");
                service.app.setBackground(false);
                service.removeTaskInfo(service.downloadUrl);// 删除下载器
                Logger.logDebug("jl", "删除下载器");
                service.unregisterControlReceiver();
                Logger.logDebug("jl", "注销广播");
                Logger.logDebug("jl", "state: "
                        + NewVersionService.downloadState);
                // Marks the shared static download state as 1 once the update is finished.
                NewVersionService.downloadState = 1;

                service.stopSelf();
                Logger.logDebug("jl", "停止服务");
                service.timer.cancel();
            }
        }
    }
}
