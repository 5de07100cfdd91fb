package com.qualarel.didi.client;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class StartTest extends ScreenTestCase {

    @Test
    public void launcherGoesFromTheSplashToTheGuideOnTheFirstRun() {
        String screen = Start.open("com.qualarel.didi.client.appmode.tabhome.Welcome", null);
        assertTrue(screen, screen.contains("#ivWelocomeImageview"));
        screen = run("wait 5000");
        assertTrue(screen, screen.startsWith("com.qualarel.didi.client.appmode.tabhome.DidiClientGuide")
                && screen.contains("#tv_guide_text"));
    }

    @Test
    public void aScreenIsFinishedByItsClassPastOneTheCollectorTook() {
        Start.open("com.qualarel.didi.client.appmode.tabhome.Welcome", null);
        Activity welcome = Start.activity();
        // A screen the collector took: its weak reference reads null.
        ActivityStack.getInstance().push(null);
        ActivityStack.getInstance().finishActivity(welcome.getClass());
        assertTrue(welcome.isFinishing());
    }
}
