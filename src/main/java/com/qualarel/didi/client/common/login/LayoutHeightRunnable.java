/*
 * Runnable that saves the scroll view's measured height in scrollY and fixes verifyContainer to
 * that height. This gives KeyboardLayoutListener its baseline for spotting a resize.
 */
package com.qualarel.didi.client.common.login;

import android.widget.LinearLayout;

class LayoutHeightRunnable implements Runnable {
    final VerifyLogin activity;

    LayoutHeightRunnable(VerifyLogin activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        activity.scrollY = activity.scrollView.getHeight();
        activity.verifyContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, activity.scrollView.getHeight()));
    }
}
