/*
 * Negative-button handler for the date-time dialog. Its body is empty, so pressing it only closes
 * the AlertDialog and leaves the target TextView and the callback untouched.
 */
package com.qualarel.didi.client.common.views;

import android.content.DialogInterface;

class DateTimeCancelListener implements DialogInterface.OnClickListener {

    final DateTimeDialog outer;

    DateTimeCancelListener(DateTimeDialog outer) {

        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
