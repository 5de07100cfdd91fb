/*
 * A click on any view carrying this listener behaves like the system back key in AddDistrict,
 * through its onBackPressed.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;

class AddDistrictBackListener implements View.OnClickListener{
    final AddDistrict activity;

    AddDistrictBackListener(AddDistrict addDistrict){
        this.activity=addDistrict;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
