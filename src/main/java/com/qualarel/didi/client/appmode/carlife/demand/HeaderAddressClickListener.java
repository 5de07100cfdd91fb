/*
 * Turns a click on the header address into a request for nearby services on the address callback.
 * Without a callback, the click is only logged.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import com.qualarel.didi.client.common.logging.Logger;

class HeaderAddressClickListener implements View.OnClickListener{
    final AroundMapFragment view;

    HeaderAddressClickListener(AroundMapFragment view){
        this.view = view;
    }


    @Override
    public void onClick(View view) {
        Logger.logDebug("map", "点击头部地址");
        if(this.view.addressCallback != null)
            this.view.addressCallback.onAroundServiceRequest();

    }
}
