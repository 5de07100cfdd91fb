/*
 * Routes a click on the back control to the map screen's own onBackPressed handling.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DemandMapBackListener implements View.OnClickListener{
    final DemandLocationBaiDuMap map;
    DemandMapBackListener(DemandLocationBaiDuMap map){
        this.map = map;
    }
    @Override
    public void onClick(View view) {
        map.onBackPressed();
    }
}
