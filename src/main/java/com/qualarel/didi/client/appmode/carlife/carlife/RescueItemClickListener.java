package com.qualarel.didi.client.appmode.carlife.carlife;

import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.common.utils.IntentHelper;

/**
 * Dials the telephone of a tapped rescue entry; taps on heading rows (itemType 0) do nothing. The
 * position indexes activity.items, the same list the adapter shows, so rows and items stay
 * aligned.
 */
class RescueItemClickListener implements AdapterView.OnItemClickListener {
    final OneKeyRescue activity;

    RescueItemClickListener(OneKeyRescue activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (((OneKeyRescue.RescueItem) activity.items.get(position)).itemType == 1) {
            IntentHelper.dial(activity, ((OneKeyRescue.RescueItem) activity.items.get(position)).telephone);
        }
    }

}
