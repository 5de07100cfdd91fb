package com.qualarel.didi.client.appmode.my.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List header of a gift's detail: how many were received, and the order time when given.
 */
public class GiftHeaderView extends LinearLayout {
    private final TextView receivedText;
    private final TextView timeText;

    public GiftHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        receivedText = new TextView(context);
        timeText = new TextView(context);
        addView(receivedText);
        addView(timeText);
    }

    /** An empty time hides its line. */
    public void setInfo(String received, String time) {
        receivedText.setText(received);
        timeText.setText(time);
        timeText.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
    }
}
