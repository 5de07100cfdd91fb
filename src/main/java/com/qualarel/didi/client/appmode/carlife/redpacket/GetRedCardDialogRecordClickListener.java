/*
 * Opens the PromoteRecord screen from the red card dialog when the record view is tapped. The
 * dialog itself is not finished and stays open underneath.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Intent;
import android.view.View;

class GetRedCardDialogRecordClickListener implements View.OnClickListener {
    final GetRedCardDialog owner;

    GetRedCardDialogRecordClickListener(GetRedCardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner, PromoteRecord.class));
    }
}
