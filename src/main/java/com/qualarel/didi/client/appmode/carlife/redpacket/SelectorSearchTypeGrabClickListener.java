/*
 * Starts SearchRedbagNew with selectType 2 when the grab option is chosen. The selector stays open
 * beneath, and the click arrives through ThrottledClickListener's onSafeClick.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class SelectorSearchTypeGrabClickListener extends ThrottledClickListener {
    final SelectorSearchType owner;

    SelectorSearchTypeGrabClickListener(SelectorSearchType owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View view) {
        Intent grabIntent = new Intent(owner, SearchRedbagNew.class);
        grabIntent.putExtra("selectType", 2);
        owner.startActivity(grabIntent);
    }
}
