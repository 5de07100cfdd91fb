/*
 * Toggles the usage instructions on the detail screen. Each click flips the activity's isLoaded
 * flag: when it was false it hides instructionsText and shows the dwon image; when it was true it
 * shows the text with the up image.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

import com.qualarel.didi.client.R;

class ServiceExpandClickListener implements View.OnClickListener {
    final RedPacketDetail activity;

    ServiceExpandClickListener(RedPacketDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isLoaded) {
            activity.useImageDown.setBackgroundResource(R.drawable.dwon);
            activity.instructionsText.setVisibility(View.GONE);
            activity.isLoaded = true;
        } else {
            activity.useImageDown.setBackgroundResource(R.drawable.up);
            activity.instructionsText.setVisibility(View.VISIBLE);
            activity.isLoaded = false;
        }
    }
}
