/*
 * Performs the reload's two steps, showScanning then stopScanAfterDelay, as a Runnable so they can
 * be posted.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

class SearchRedbagNewReloadRunnable implements Runnable {
    final SearchRedbagNew owner;

    SearchRedbagNewReloadRunnable(SearchRedbagNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showScanning();
        owner.stopScanAfterDelay();
    }
}
