/*
 * Issues the first SearchRedbagNew search for its selectType, sent as a string, with an empty
 * string as the second argument.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import com.qualarel.didi.client.common.DebugLog;

class SearchRedbagNewFirstSearchRunnable implements Runnable {
    final SearchRedbagNew owner;

    SearchRedbagNewFirstSearchRunnable(SearchRedbagNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DebugLog.logDebug(SearchRedbagNew.TAG, "first search request is run");
        owner.searchRedbag(String.valueOf(owner.selectType), "");
    }
}
