/*
 * Throttled listener whose click handler is empty, so taps on the view it is attached to have no
 * effect.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class NoOpClickListener extends ThrottledClickListener {

    final PersonalMainActivity activity;

    NoOpClickListener(PersonalMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
    }
}
