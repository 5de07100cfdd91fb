/*
 * Click handler that calls onBackPressed on the hosting activity, but only when the fragment's
 * context is a PwdLogin; otherwise the tap does nothing.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
    private final PwdLoginFragment fragment;

    BackClickListener3(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.context instanceof PwdLogin) {
            ((PwdLogin) fragment.context).onBackPressed();
        }
    }
}
