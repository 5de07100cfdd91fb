package com.qualarel.didi.client.common.cityselection;

import android.view.View;

/**
 * Click listener with an empty onClick, so a click on a view it is attached to triggers no action.
 */
class SelectCityNoopListener implements View.OnClickListener{

    final SelectCityActivity activity;

    SelectCityNoopListener(SelectCityActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {

    }
}
