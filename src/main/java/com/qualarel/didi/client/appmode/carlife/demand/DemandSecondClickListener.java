/*
 * On click, asks the owning fragment to hide its map view. This is the counterpart to
 * DemandButtonClickListener.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DemandSecondClickListener implements View.OnClickListener{

    final AroundMapFragment view;
    DemandSecondClickListener(AroundMapFragment view){
        this.view = view;
    }
    @Override
    public void onClick(View view) {
        this.view.hideMapView();
    }
}
