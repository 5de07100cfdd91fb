package com.qualarel.didi.client;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * The app's start: under Robolectric, the manifest's Application, then an activity (the launcher,
 * or the one named by -Dstart.activity, with -Dstart.extras=key=value,...) created, started,
 * resumed and shown; prints what the screen shows.
 */
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Opens the activity as Android starts it and returns the view tree it shows. */
    public static String open(String activity, String extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), activity));
        if (extras != null && !extras.isEmpty()) {
            for (String pair : extras.split(",")) {
                String[] kv = pair.split("=", 2);
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(activity).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("not in the build: " + activity, e);
        }
        // The host's media player plays any sound the app gives it (the app's own tones included).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity shown = Robolectric.buildActivity(type, intent).setup().get();
        // ClientApplication's start-up task runs 100 ms after launch.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        StringBuilder out = new StringBuilder(activity).append('\n');
        dump(shown.getWindow().getDecorView(), "", out);
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Runs the start inside Robolectric's Android. */
    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() {
            System.out.print(open(System.getProperty("start.activity",
                    "com.qualarel.didi.client.appmode.tabhome.Welcome"), System.getProperty("start.extras")));
        }
    }
}
