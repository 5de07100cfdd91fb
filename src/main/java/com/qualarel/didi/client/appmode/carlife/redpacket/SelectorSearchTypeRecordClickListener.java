/*
 * Opens PromoteRecord from the search type selector on a click delivered through onSafeClick of
 * ThrottledClickListener, leaving the selector open.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class SelectorSearchTypeRecordClickListener extends ThrottledClickListener {
    final SelectorSearchType owner;

    SelectorSearchTypeRecordClickListener(SelectorSearchType owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View view) {
        owner.startActivity(new Intent(owner, PromoteRecord.class));
    }
}
