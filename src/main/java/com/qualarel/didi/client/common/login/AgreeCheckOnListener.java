/*
 * Click handler that always marks the agreement as accepted on the shared Login and shows the
 * checked image; it never unchecks it.
 */
package com.qualarel.didi.client.common.login;

import android.view.View;

import com.qualarel.didi.client.R;

class AgreeCheckOnListener implements View.OnClickListener {
    final Login login;

    AgreeCheckOnListener(Login login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.setAgreementChecked(true);
        login.readStateImage.setImageResource(R.drawable.sel_ok);
    }
}
