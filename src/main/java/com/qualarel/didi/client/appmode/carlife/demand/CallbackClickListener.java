/*
 * Forwards taps on the fragment's iconView to its addressCallback as a location request, and does
 * nothing while no callback is set.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class CallbackClickListener implements View.OnClickListener {

    final AroundMapFragment fragment;

    CallbackClickListener(AroundMapFragment aroundMapFragment) {
        fragment = aroundMapFragment;

    }

    @Override
    public void onClick(View view) {
        if (fragment.addressCallback != null) {
            fragment.addressCallback.onLocationRequest();
        }
    }
}
