/*
 * Closes the red packet detail activity when the view is tapped, calling finish() with no
 * confirmation or other cleanup.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final RedPacketDetail activity;

    FinishClickListener(RedPacketDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
