/*
 * Runs on the UI thread after a successful delete. It marks the page with a flag value, shows a
 * success tip, clears the message counts stored for the deleted demand and closes the page.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.IMMsgManager;
import com.qualarel.didi.client.common.views.TipsToast;

class OrderDemandDetailDeleteSuccessRunnable implements Runnable {
    final OrderDemandDetailDeleteCallback callback;

    OrderDemandDetailDeleteSuccessRunnable(OrderDemandDetailDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.detail.flag = "order_didi_delete";
        TipsToast.showTips(
                callback.detail.getApplicationContext(),
                callback.detail.getResources().getString(R.string.didiorder_detail_del_success),
                Toast.LENGTH_SHORT);
        // Both calls are keyed on the deleted demand's id, one for each content type.
        IMMsgManager.getInstance().setCountBySid(callback.demandId, XmppMsgBean.CONTENT_TYPE_RESPOND_MEIRONG, false);
        IMMsgManager.getInstance().setCountBySid(callback.demandId, XmppMsgBean.CONTENT_TYPE_PROMPT, false);
        callback.detail.exitPage();
    }
}
