/*
 * Closes the text edit screen on click without setting a result, unlike the submit listener.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class TextEditCloseClickListener implements View.OnClickListener {
    final DiDiTextEditActivity activity;

    TextEditCloseClickListener(DiDiTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
