/*
 * Closes the search type selector screen by finishing it when its close control is tapped.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

class SelectorSearchTypeCloseClickListener implements View.OnClickListener {
    final SelectorSearchType owner;

    SelectorSearchTypeCloseClickListener(SelectorSearchType owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.finish();
    }
}
