/*
 * Watches the password field and sets the fragment's isVisible flag when the text has at least
 * eight characters. It then sets the login button background, checking this flag together with
 * isRequesting from the mobile watcher.
 */
package com.qualarel.didi.client.common.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.R;

class PasswordTextWatcher implements TextWatcher {
    private final PwdLoginFragment fragment;

    PasswordTextWatcher(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable e) {
        if (e.toString().length() >= 8) {
            fragment.isVisible = true;
        } else {
            fragment.isVisible = false;
        }
        // Both branches set the same drawable resource, so the button looks the same whatever the
        // two flags hold.
        if (fragment.isVisible && fragment.isRequesting) {
            fragment.loginButton
                    .setBackgroundResource(R.drawable.selector_common_btn_bg_orange_solid);
        } else {
            fragment.loginButton
                    .setBackgroundResource(R.drawable.selector_common_btn_bg_orange_solid);
        }
    }
}
