/*
 * Shows a short network error toast on the statistics screen. StatisticsResponseListener posts it
 * to the UI thread for any status other than OK.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.widget.Toast;

class NetworkErrorToast implements Runnable {
    final StatisticsResponseListener parent;

    NetworkErrorToast(StatisticsResponseListener statisticsResponseListener) {
        this.parent = statisticsResponseListener;
    }

    public void run() {
        // A brief network error notice.
        Toast.makeText(this.parent.activity, "网络错误", Toast.LENGTH_SHORT).show();
    }
}
