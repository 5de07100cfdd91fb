/*
 * Starts SearchRedbagNew with selectType 1 for the normal option, the counterpart of the grab
 * listener's 2. The selector is not finished, so back returns to it.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class SelectorSearchTypeNormalClickListener extends ThrottledClickListener {
    final SelectorSearchType owner;

    SelectorSearchTypeNormalClickListener(SelectorSearchType owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View view) {
        Intent normalIntent = new Intent(owner, SearchRedbagNew.class);
        normalIntent.putExtra("selectType", 1);
        owner.startActivity(normalIntent);
    }
}
