/*
 * Forwards a tap to the host's back handling, but only when the fragment's context is a
 * VerifyLogin activity; otherwise the tap does nothing.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

class BackClickListener6 implements  View.OnClickListener{

    final VerifyLoginFragment fragment;

    BackClickListener6(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.context instanceof VerifyLogin) {
            ((VerifyLogin) fragment.context).onBackPressed();
        }
    }
}
