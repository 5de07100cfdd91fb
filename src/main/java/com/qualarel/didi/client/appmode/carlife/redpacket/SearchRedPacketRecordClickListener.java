/*
 * Opens PromoteRecord and finishes the search screen. It first sets isCancelled, so a search
 * result handled afterwards does not open the red card dialog.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Intent;
import android.view.View;

class SearchRedPacketRecordClickListener implements View.OnClickListener {
    final SearchRedPacket owner;

    SearchRedPacketRecordClickListener(SearchRedPacket owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.isCancelled = true;
        owner.startActivity(new Intent(owner, PromoteRecord.class));
        owner.finish();
    }
}
