/*
 * Routes a click on the back view to the BounsDetails activity's onBackPressed, so it behaves like
 * the system back key.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

class BounsDetailsBackListener implements View.OnClickListener {

    final BounsDetails details;

    BounsDetailsBackListener(BounsDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.onBackPressed();
    }
}
