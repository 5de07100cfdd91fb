/*
 * A click on any view carrying this listener acts like the system back key in
 * SelectAddressActivity, through onBackPressed.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;

class SelectAddressBackListener implements View.OnClickListener{

    final SelectAddressActivity activity;

    SelectAddressBackListener(SelectAddressActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
