/*
 * A click on any view carrying this listener acts like the system back key in SelectCityActivity,
 * through onBackPressed.
 */
package com.qualarel.didi.client.common.cityselection;

import android.view.View;

class SelectCityBackListener implements View.OnClickListener {

    final SelectCityActivity activity;

    SelectCityBackListener(SelectCityActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
