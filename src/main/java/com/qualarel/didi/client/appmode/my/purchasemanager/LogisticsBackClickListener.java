/*
 * Routes a click on the logistics screen's back view to the activity's normal back handling, as if
 * the back key were pressed.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;

class LogisticsBackClickListener implements View.OnClickListener {

    final MyLogistics logistics;

    LogisticsBackClickListener(MyLogistics logistics) {

        this.logistics = logistics;
    }

    @Override
    public void onClick(View v) {

        logistics.onBackPressed();
    }
}
