/*
 * Requests the demand list for the activity's current demand through chatHelper, using the
 * logged-in user id (or an empty string when it is null), empty status and last id, and the title
 * view.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;

class LocationRunnable implements Runnable {

    final OrderDiDiDetailActivity activity;

    LocationRunnable(OrderDiDiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.chatHelper.loadDemandList(
                ClientApplication.getInstance().getLoginInfo().getUserId() == null ?
                        "" : ClientApplication.getInstance().getLoginInfo().getUserId(),
                activity.didId, "", "", activity.findViewById(R.id.ct_didi_particulars_title));
    }
}
