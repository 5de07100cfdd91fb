/*
 * Flips the agreement flag held by Login on each click and swaps readStateImage between the
 * checked and gray drawables to match.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.R;

class AgreeToggleListener implements View.OnClickListener {
    final Login login;

    AgreeToggleListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // The flag set here is the one SubmitClickListener reads at step 4 when showResponsibility
        // is on.
        if (!login.isAgreementChecked()) {
            login.readStateImage.setImageResource(R.drawable.sel_ok);
            login.setAgreementChecked(true);
        } else {
            login.readStateImage.setImageResource(R.drawable.sel_gray);
            login.setAgreementChecked(false);
        }
    }
}
