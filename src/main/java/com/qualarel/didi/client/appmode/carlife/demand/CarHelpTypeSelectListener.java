/*
 * Forwards a help-type choice from the selection strip to the fragment's address callback, after
 * logging the chosen name. Nothing is forwarded while no callback is set.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.appmode.carlife._beans.CarHelpTypeBean;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.views.CarHelpTypeSelectLinelayout;

class CarHelpTypeSelectListener implements CarHelpTypeSelectLinelayout.OnItemSelectedListener{
    final AroundMapFragment view;

    CarHelpTypeSelectListener(AroundMapFragment view){
        this.view = view;
    }

    @Override
    public void onItemSelected(CarHelpTypeBean demand) {
        // The demand passed in must not be null, since its name is read before any check.
        Logger.logDebug("jdoe", "----"+demand.getName());
        if(view.addressCallback != null)
            view.addressCallback.onCarHelpTypeSelected(demand);
    }
}
