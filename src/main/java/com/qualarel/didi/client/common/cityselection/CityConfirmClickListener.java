/*
 * Confirms a city in CitySelectListNew. It records the city through saveRecent, returns the
 * CityBean as "didi_cityselect_result" with RESULT_OK, and closes the screen.
 */
package com.qualarel.didi.client.common.cityselection;

import android.app.Activity;
import android.view.View;

class CityConfirmClickListener implements View.OnClickListener{

    final CitySelectListNew.CityListAdapter owner;
    final CityBean citybean;

    CityConfirmClickListener(CitySelectListNew.CityListAdapter owner, CityBean cityBean){
        this.owner=owner;
        this.citybean=cityBean;
    }

    @Override
    public void onClick(View v) {
        /**
         * 保存城市选中情况
         */
        owner.outer.saveRecent(citybean.getCityName(), citybean.getCityId());
        // Reuses the activity's intent field, so any extras it already carries are returned as
        // well.
        owner.outer.intent.putExtra("didi_cityselect_result", citybean);
        owner.outer.setResult(Activity.RESULT_OK, owner.outer.intent);
        owner.outer.finish();
    }
}
