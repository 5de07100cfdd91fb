/*
 * When tapped, scrolls the PwdLogin host to the top and puts ForgetPwdFragment with type 1 into
 * the login frame. It then hides the soft keyboard, using resetPwdView only for its window token.
 */
package com.qualarel.didi.client.common.login;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qualarel.didi.client.R;

class SwitchFragmentClickListener implements View.OnClickListener {
    private final PwdLoginFragment fragment;

    SwitchFragmentClickListener(PwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((PwdLogin) fragment.context).scrollToTop();
        FragmentTransaction transaction = this.fragment.fragmentManager
                .beginTransaction();
        transaction.replace(R.id.login_frame, new ForgetPwdFragment(
                this.fragment.context, this.fragment.fragmentManager, 1));
        // Adding the change to the back stack lets the back button return to this screen.
        transaction.addToBackStack((String) null);
        transaction.commit();
        ((InputMethodManager) this.fragment.context
                .getSystemService("input_method"))
                .hideSoftInputFromWindow(
                        this.fragment.resetPwdView.getWindowToken(), 0);
    }
}
