/*
 * When run, hides the fragment's urge layout, so the hide can be posted to run later.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class HideViewRunnable implements Runnable{
    final AroundMapFragment view;
    HideViewRunnable(AroundMapFragment view){
        this.view = view;
    }
    @Override
    public void run() {
        view.urgeLayout.setVisibility(View.GONE);
    }
}
