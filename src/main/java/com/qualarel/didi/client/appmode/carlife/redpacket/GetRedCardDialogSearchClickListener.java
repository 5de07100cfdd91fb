/*
 * Starts a new red bag search with the dialog's current type, then finishes the dialog so that
 * back from the search does not land on it again.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Intent;
import android.view.View;

class GetRedCardDialogSearchClickListener implements View.OnClickListener {
    final GetRedCardDialog owner;

    GetRedCardDialogSearchClickListener(GetRedCardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, SearchRedbagNew.class);
        intent.putExtra("selectType", owner.type);
        owner.startActivity(intent);
        owner.finish();
    }
}
