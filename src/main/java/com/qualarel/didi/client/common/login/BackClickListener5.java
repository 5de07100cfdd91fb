/*
 * Click handler for a back control on VerifyLogin: it passes the clicked view to
 * KeyboardUtils.hideKeyboard, then hands the press to the activity's onBackPressed.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.common.utils.KeyboardUtils;

class BackClickListener5 implements View.OnClickListener {
    final VerifyLogin activity;

    BackClickListener5(VerifyLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(v);
        activity.onBackPressed();

    }
}
