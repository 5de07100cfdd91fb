package com.qualarel.didi.client.appmode.carlife.carlife;

import com.qualarel.didi.client.R;

import java.util.HashMap;

/**
 * Sends the rescue list request when the activity's handler runs it, using the title view as the
 * progress indicator's parent.
 */
class RescueLoadTask implements Runnable {
    final OneKeyRescue activity;
    final HashMap params;

    RescueLoadTask(OneKeyRescue activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        // demandService is read at run time, so the service created by the most recent
        // loadRescueItems call is the one used.
        activity.demandService.requestRescue(params, true, activity.findViewById(R.id.title));
    }

}
