/*
 * Closes the red card dialog activity when its close view is tapped, by finishing the owning
 * GetRedCardDialog.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

class GetRedCardDialogCloseClickListener implements View.OnClickListener {
    final GetRedCardDialog owner;

    GetRedCardDialogCloseClickListener(GetRedCardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
