/*
 * A click listener for the service adapter whose onClick is empty, so a click on it has no effect.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final RedPacketDetail.ServiceAdapter holder;

    EmptyClickListener(RedPacketDetail.ServiceAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
    }
}
