/*
 * Shows the time_out string as a LOAD_FAILURE result toast on PersonalAddMerchandise.
 * PersonalAddMerchandiseListener posts it with runOnUiThread.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

class ShowTimeoutRunnable implements Runnable {

    final PersonalAddMerchandiseListener listener;

    ShowTimeoutRunnable(PersonalAddMerchandiseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.showResultToast(listener.activity.getString(R.string.time_out), ToastUtil.ToastStyle.LOAD_FAILURE);
    }
}
