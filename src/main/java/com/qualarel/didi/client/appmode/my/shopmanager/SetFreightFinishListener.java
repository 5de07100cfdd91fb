/*
 * Click listener that closes the SetFreightActivity passed to its constructor by calling its
 * finish on every click.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class SetFreightFinishListener implements View.OnClickListener {

    final SetFreightActivity activity;

    SetFreightFinishListener(SetFreightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
