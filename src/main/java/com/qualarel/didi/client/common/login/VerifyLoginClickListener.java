/*
 * Hides the keyboard, starts the VerifyLogin activity and, when the host is a PwdLogin, finishes
 * it so that back does not return here.
 */
package com.qualarel.didi.client.common.login;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class VerifyLoginClickListener implements View.OnClickListener {
    private final PwdLoginFragment fragment;

    VerifyLoginClickListener(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager) this.fragment.context
                .getSystemService("input_method"))
                .hideSoftInputFromWindow(
                        this.fragment.resetPwdView.getWindowToken(), 0);
        // Starting VerifyLogin always happens; only finishing the host depends on its type.
        fragment.context.startActivity(new Intent(this.fragment.context,
                VerifyLogin.class));
        if (this.fragment.context instanceof PwdLogin) {
            ((PwdLogin) fragment.context).finish();
        }
    }
}
