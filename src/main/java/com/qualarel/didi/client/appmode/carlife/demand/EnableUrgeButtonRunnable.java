/*
 * Puts the urge control back in its ready state. It enables the button, restores the normal
 * background, shows the layout and resets the label.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

import com.qualarel.didi.client.R;

class EnableUrgeButtonRunnable implements Runnable {

    final AroundMapFragment fragment;

    EnableUrgeButtonRunnable(AroundMapFragment aroundMapFragment) {
        fragment = aroundMapFragment;

    }

    @Override
    public void run() {

        // Runs on the UI thread through AroundMapFragment.resetUrgeButton. The background is the
        // same one TouchBackgroundListener sets on ACTION_UP.
        fragment.urgeButton.setEnabled(true);
        fragment.urgeLayout.setBackgroundResource(R.drawable.duihuakuang1);
        fragment.urgeLayout.setVisibility(View.VISIBLE);
        fragment.urgeButton.setText("催一下");
    }

}
