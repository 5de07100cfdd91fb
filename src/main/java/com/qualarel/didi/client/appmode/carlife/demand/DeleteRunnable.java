/*
 * Runs on the UI thread after a successful delete: it records the delete in the activity's flag,
 * hides the delete control, shows a success tip, resets the demand's counts in IMMsgManager and
 * closes the screen.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.chat.beans.XmppMsgBean;
import com.qualarel.didi.client.common.chat.manager.IMMsgManager;
import com.qualarel.didi.client.common.views.TipsToast;

class DeleteRunnable implements Runnable {
    final DeleteCallback handler;

    DeleteRunnable(DeleteCallback handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.flag = "order_didi_delete";
        handler.activity.deleteView.setVisibility(View.GONE);
        TipsToast.showTips(handler.activity.getApplicationContext(), handler.activity.getResources().getString(R.string.didiorder_detail_del_success),
                Toast.LENGTH_SHORT);
        // reset the message counts of this demand's sessions (types 9 and 11)
        IMMsgManager.getInstance().setCountBySid(handler.demandId, XmppMsgBean.CONTENT_TYPE_RESPOND_MEIRONG, false);
        // Both calls use the same demand id and the same false argument, and only the content type
        // differs.
        IMMsgManager.getInstance().setCountBySid(handler.demandId, XmppMsgBean.CONTENT_TYPE_PROMPT, false);
        // Closing comes last, so the counts are already reset when the screen ends.
        handler.activity.finishWithResult();
    }
}
