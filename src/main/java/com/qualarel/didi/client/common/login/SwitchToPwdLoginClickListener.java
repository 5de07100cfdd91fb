/*
 * Moves from code login to password login: hides the keyboard, starts PwdLogin, and closes the
 * host only when it is a VerifyLogin.
 */
package com.qualarel.didi.client.common.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SwitchToPwdLoginClickListener  implements  View.OnClickListener{

    final VerifyLoginFragment fragment;

    SwitchToPwdLoginClickListener(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        //键盘隐藏
        InputMethodManager imm = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the password-login view's window token, so that view must be attached for the
        // keyboard to close.
        imm.hideSoftInputFromWindow(fragment.pwdLoginView.getWindowToken(), 0);
        Intent pwdlogin = new Intent(fragment.context, PwdLogin.class);
        fragment.context.startActivity(pwdlogin);

        // Finishing the host means Back from PwdLogin does not return to this screen.
        if (fragment.context instanceof VerifyLogin) {
            ((VerifyLogin) fragment.context).finish();
        }

    }
}
