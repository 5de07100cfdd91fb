/*
 * Opens PromoteRecord from the SearchRedbagNew screen, leaving the search screen open. The click
 * arrives through onSafeClick of ThrottledClickListener.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class SearchRedbagNewRecordClickListener extends ThrottledClickListener {
    final SearchRedbagNew owner;

    SearchRedbagNewRecordClickListener(SearchRedbagNew owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View v) {
        owner.startActivity(new Intent(owner, PromoteRecord.class));
    }
}
