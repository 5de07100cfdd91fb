/*
 * Shows the network_time_out string as a short load-failure toast, reaching the activity through
 * the MerchantInfoParseRunnable that posted it on a TIMEOUT response.
 */
package com.qualarel.didi.client.appmode.carlife.merchant;

import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;

class NetworkTimeoutToastRunnable implements Runnable {

    final MerchantInfoParseRunnable parent;

    NetworkTimeoutToastRunnable(MerchantInfoParseRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ToastUtil.show(parent.listener.webView, parent.listener.webView.getString(R.string.network_time_out),
                Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
    }
}
