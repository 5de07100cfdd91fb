package com.qualarel.didi.client.common.listener;

import android.view.View;

/** A throttled click listener whose users handle the click in onViewClick. */
public abstract class ViewClickListener extends ThrottledClickListener {

    @Override
    public void onSafeClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
