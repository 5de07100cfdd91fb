/*
 * Show callback that starts the owner's enter animation only if its animatedShow flag is set when
 * the dialog appears.
 */
package com.qualarel.didi.client.common.animation;

import android.content.DialogInterface;

class ShowListener implements DialogInterface.OnShowListener {

    final AnimatedDialog dialog;

    ShowListener(AnimatedDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onShow(DialogInterface dialog) {
        if (this.dialog.animatedShow)
            this.dialog.playEnterAnimation();
    }
}
