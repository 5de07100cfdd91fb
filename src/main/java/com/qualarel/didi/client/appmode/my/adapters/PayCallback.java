/*
 * Handles the result of one add-to-cart request for a piece of a split goods item, in the same way
 * as ListPayCallback. Each success lowers the adapter's shared pending count, and zero opens the
 * shopping cart page. An error shows a toast through PayToastRunnable on the UI thread.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.content.Intent;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.listener.EmptyCallback;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.web.webview.CommonNetWebview;

class PayCallback extends EmptyCallback {
    final PayClickListener clickListener;

    PayCallback(final PayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(final Object obj) {
        DebugLog.logDebug("", "pay_again");
        --clickListener.adapter.successSplitCount;
        DebugLog.logDebug("", "SuNum: " + clickListener.adapter.successSplitCount);
        // For example, an item split into three pieces raises the count to 3, and the third
        // success brings it to 0 and starts the cart activity.
        if (clickListener.adapter.successSplitCount == 0) {
            DebugLog.logDebug("", "" + clickListener.adapter.successSplitCount);
            final Intent intent = new Intent(clickListener.adapter.activity, CommonNetWebview.class);
            intent.putExtra("url", "http://www.giftshop.example/web/wechat/shopcart.html?userid=" + ClientApplication.getInstance().getLoginInfo().getUserId());
            clickListener.adapter.activity.startActivity(intent);
            clickListener.adapter.successSplitCount = 0;
        }
    }

    @Override
    public void onError(final String s) {
        // The count is not lowered on error, so the cart does not open by itself after a failure.
        clickListener.adapter.activity.runOnUiThread(new PayToastRunnable(this, s));
    }
}
