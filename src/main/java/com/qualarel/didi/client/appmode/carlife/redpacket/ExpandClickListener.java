/*
 * Toggles the list of supported items on the detail screen. Each click flips the activity's
 * isCancelled flag: when the flag was false it hides the list and shows the dwon image; when it
 * was true it shows the list with the up image.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

import com.qualarel.didi.client.R;

class ExpandClickListener implements View.OnClickListener {
    final RedPacketDetail activity;

    ExpandClickListener(RedPacketDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isCancelled) {
            activity.downImage.setBackgroundResource(R.drawable.dwon);
            activity.listView.setVisibility(View.GONE);
            activity.isCancelled = true;
        } else {
            activity.downImage.setBackgroundResource(R.drawable.up);
            activity.listView.setVisibility(View.VISIBLE);
            activity.isCancelled = false;
        }
    }
}
