/*
 * Handles the answer to the delete-confirmation dialog: cancel does nothing, and confirm logs the
 * activity's hasData flag and asks the activity to delete the red packet whose id it currently
 * holds.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.RemindDialog;

class DeleteConfirmListener2 implements RemindDialog.RemindDialogListener {
    final ShareOrDeleteClickListener owner;

    DeleteConfirmListener2(ShareOrDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        Logger.logDebug(RedPacketDetail.TAG, "isShare=" + owner.activity.hasData);
        owner.activity.deleteRedPacket(owner.activity.redPacketId);
    }
}
