/*
 * Click listener that forwards every click to openNewFreight on the SetFreightActivity passed to
 * its constructor.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class SetFreightActionListener implements View.OnClickListener {

    final SetFreightActivity activity;

    SetFreightActionListener(SetFreightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openNewFreight();
    }

}
