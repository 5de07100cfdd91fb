// Stand-in for com.gitonway.lee.niftynotification.lib.NiftyNotificationView (niftynotification banner: a plain text banner added to the given parent view, removed after the display time), written from this app's calls only.
package com.gitonway.lee.niftynotification.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

public class NiftyNotificationView {
    private final TextView view;
    private final ViewGroup parent;
    private final Configuration configuration;

    private NiftyNotificationView(Activity activity, CharSequence text, ViewGroup parent, Configuration configuration) {
        this.parent = parent;
        this.configuration = configuration;
        view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.parseColor(configuration.textColor));
        view.setBackgroundColor(Color.parseColor(configuration.backgroundColor));
        view.setPadding(configuration.textPadding, configuration.textPadding, configuration.textPadding, configuration.textPadding);
        view.setMaxLines(configuration.textLines);
        view.setGravity(configuration.textGravity);
    }

    public static NiftyNotificationView build(Activity activity, CharSequence text, Effects effects, int viewGroupResId, Configuration configuration) {
        return new NiftyNotificationView(activity, text, (ViewGroup) activity.findViewById(viewGroupResId), configuration);
    }

    public NiftyNotificationView setIcon(int iconRes) {
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return this;
    }

    public void show() {
        if (parent == null) {
            return;
        }
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                configuration.viewHeight > 0 ? configuration.viewHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, configuration.animDuration + configuration.displayDuration);
    }
}
