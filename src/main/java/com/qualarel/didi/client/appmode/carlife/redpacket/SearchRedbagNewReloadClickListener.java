/*
 * Restarts the scanning display on SearchRedbagNew and then calls stopScanAfterDelay, the same two
 * steps as SearchRedbagNewReloadRunnable.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

class SearchRedbagNewReloadClickListener implements View.OnClickListener {
    final SearchRedbagNew owner;

    SearchRedbagNewReloadClickListener(SearchRedbagNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showScanning();
        owner.stopScanAfterDelay();
    }
}
