/*
 * Watches the mobile field and sets the fragment's isRequesting flag to whether the text is
 * exactly 11 characters long, then updates the login button background.
 */
package com.qualarel.didi.client.common.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.qualarel.didi.client.R;

class MobileTextWatcher implements TextWatcher {
    private final PwdLoginFragment fragment;

    MobileTextWatcher(PwdLoginFragment fragment) {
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
        // Every character counts, so 10 digits clears the flag, and an 11-digit number typed with
        // a space (12 characters) also clears it.
        if (e.toString().length() == 11) {
            fragment.isRequesting = true;
        } else {
            fragment.isRequesting = false;
        }
        // Both branches apply the same drawable. When the length is 11 but isVisible is false,
        // neither branch runs and the background stays as it was.
        if (fragment.isRequesting && fragment.isVisible) {
            fragment.loginButton
                    .setBackgroundResource(R.drawable.selector_common_btn_bg_orange_solid);
        } else if (!fragment.isRequesting) {
            fragment.loginButton
                    .setBackgroundResource(R.drawable.selector_common_btn_bg_orange_solid);
        }
    }
}
