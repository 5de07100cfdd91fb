/*
 * Click handler for the plain text popup from showTextPopup. Taps on that popup do nothing, and
 * the stored fragment is never read.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.baidu.mapapi.map.InfoWindow;

class EmptyInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

    final AroundMapFragment fragment;

    EmptyInfoWindowClickListener(AroundMapFragment aroundMapFragment) {
        fragment = aroundMapFragment;


    }

    @Override
    public void onInfoWindowClick() {
    }
}
