/*
 * Passes the urge layout and button to the host's praise method. Nothing happens when the fragment
 * is hosted by any activity other than DiDiSendDemandActivity.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class OpenPanelClickListener implements View.OnClickListener {

    final AroundMapFragment fragment;

    OpenPanelClickListener(AroundMapFragment aroundMapFragment) {
        fragment = aroundMapFragment;
    }

    @Override
    public void onClick(View view) {
        // Checking instanceof first makes the tap a no-op instead of a ClassCastException in other
        // hosts.
        if (fragment.getActivity() instanceof DiDiSendDemandActivity) {
            ((DiDiSendDemandActivity) fragment.getActivity()).praise(fragment.urgeLayout, fragment.urgeButton);
        }

    }
}
