/*
 * Receives broadcasts for NewVersionService. On every broadcast it first checks connectivity, then
 * handles the stop and resume commands sent under the service's download action. The connectivity
 * check sets downloadFlag to 1 or 2, and a resume starts the download only when the flag is 1, so
 * the check must run before the command branch.
 */
package com.qualarel.didi.client.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualarel.didi.client.common.logging.Logger;

class NetworkStateReceiver extends BroadcastReceiver {

    final NewVersionService service;

    NetworkStateReceiver(NewVersionService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            for (int i = 0; i < infos.length; i++) {
                NetworkInfo.State state = infos[i].getState();
                if (NetworkInfo.State.CONNECTED == state) {
                    Logger.logDebug("jl", "网络连接");
                    service.downloadFlag = "1";
                    break;
                } else if (i == infos.length - 1) {
                    Logger.logDebug("jl", "网络断开");
                    NewVersionService.downloadState = 3;
                    service.showStartButton();
                    service.downloadFlag = "2";
                    Logger.logDebug("jl", "断开" + service.downloadFlag);
                }
            }
        }

        if (intent.getAction().equals(
                NewVersionService.downloadActionName)) {
            String text = intent.getStringExtra("msg");
            Logger.logDebug("111", "~~~~~~~~~~~" + text);

            // A broadcast under this action must carry a msg extra; stopservice sets state 3 like
            // a disconnect and also clears the background flag.
            if (text.equals("stopservice")) {
                NewVersionService.downloadState = 3;
                service.showStartButton();
                service.app.setBackground(false);
                Logger.logDebug("111", "~~~~~~~~~~~停止下载");
            } else if (text.equals("downservice")) {
                Logger.logDebug("111", "~~~~~~~~~~~继续下载");
                // Resume uses the flag set just above; with flag 2 it shows the start button and
                // does not download.
                if (service.downloadFlag.equals("1")) {
                    service.showPauseButton();
                    service.startDownload();
                    Logger.logDebug("jl", "情况1");
                } else {
                    service.showStartButton();
                    Logger.logDebug("jl", "情况2");
                }
            }
        }
    }
}
