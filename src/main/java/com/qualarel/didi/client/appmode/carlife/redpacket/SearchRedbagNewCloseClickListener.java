/*
 * Finishes the newer red bag search screen when its close control is tapped, without starting any
 * other screen.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

class SearchRedbagNewCloseClickListener implements View.OnClickListener {
    final SearchRedbagNew owner;

    SearchRedbagNewCloseClickListener(SearchRedbagNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
