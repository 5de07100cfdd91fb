/*
 * Confirm-button handler that reads all password boxes and submits the result, the same call the
 * input watcher makes when the last box is filled.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class SubmitPasswordClickListener implements View.OnClickListener {

    final PersonVerificationPwd activity;

    SubmitPasswordClickListener(PersonVerificationPwd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.verifyPayPassword(activity.readPassword(activity.pwdBoxes));
    }

}
