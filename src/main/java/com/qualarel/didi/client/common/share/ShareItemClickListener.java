/*
 * Handles a tap on one entry of the share popup. It looks up the tapped ShareTarget by position,
 * refuses non-SMS targets while offline with a network-error toast, and otherwise closes the popup
 * before running the share.
 */
package com.qualarel.didi.client.common.share;

import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.mellalix.xmpp.core.helper.XmppNetworkHelper;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final SharePopupWindow dialog;

    ShareItemClickListener(SharePopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ShareTarget target = (ShareTarget) dialog.items.get(position);
        // SMS sharing is exempt from the connectivity check; every other target needs the
        // internet.
        if (!XmppNetworkHelper.isConnectingToInternet(dialog.context) && !(target instanceof SmsShare)) {
            dialog.showMessage(dialog.context.getString(R.string.network_error), ToastUtil.ToastStyle.LOAD_FAILURE);
            return;
        }
        dialog.dismiss();
        target.share();
    }
}
