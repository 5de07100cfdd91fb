/*
 * On any click, asks the owning fragment to show its map view. The clicked view itself is not
 * used.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DemandButtonClickListener implements View.OnClickListener{

    final AroundMapFragment view;
    DemandButtonClickListener(AroundMapFragment view){
        this.view = view;
    }
    @Override
    public void onClick(View view) {
        this.view.showMapView();
    }
}
