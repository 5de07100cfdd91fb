/*
 * Positive-button handler for the date-time dialog. It copies the last clamped selection held by
 * the dialog into the caller's TextView and passes it to the callback.
 */
package com.qualarel.didi.client.common.views;

import android.content.DialogInterface;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.DateUtils;

class DateTimeConfirmListener implements DialogInterface.OnClickListener {
    final DateTimeDialog outer;
    final TextView textView;
    final DateTimeDialog.OnDateSelectedListener callback;

    DateTimeConfirmListener(DateTimeDialog outer, TextView textView,
                            DateTimeDialog.OnDateSelectedListener callback) {
        this.outer = outer;
        this.textView = textView;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DebugLog.i("devlog", "tt:" + outer.selectedTitle);
        // selectedTime is the yyyy-MM-dd HH:mm:ss string stored by onDateChanged. Here DateUtils
        // reformats it and a string resource is appended to build the visible label.
        textView.setText(DateUtils.toChineseShortDateTime(outer.selectedTime)+outer.activity.getResources().getString(R.string.stucar_starttime));
        // The callback receives the raw yyyy-MM-dd HH:mm:ss form, not the label shown in the
        // TextView.
        callback.onDateSelected(outer.selectedTime);
    }
}
