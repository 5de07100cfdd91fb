package com.qualarel.didi.client.appmode.tabhome;

import com.qualarel.didi.client.StandInRunner;
import com.qualarel.didi.client.ScreenTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.qualarel.didi.client.appmode.index.index.HomePageActivity;
import com.qualarel.didi.client.appmode.my.my.PersonalMainActivity;
import com.qualarel.didi.client.appmode.shop.shop.ShopWebView;
import com.qualarel.didi.client.web.webview.DiDiIndex;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher: the splash hands on to the guide on the first run of a version, else to the tab home. */
@RunWith(StandInRunner.class)
public class TabHomeTest extends ScreenTestCase {

    /** The application's start-up task prepares the bell sound; Robolectric's player needs to know the sound's length. */

    /** Opens the splash, lets the unreachable splash request fail and the timers run, and gives the screen it started. */
    private static Intent welcomeHandsOn() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        for (int i = 0; i < 20 && shadowOf(welcome).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesFromTheSplashToTheGuide() {
        Intent next = welcomeHandsOn();
        assertEquals(DidiClientGuide.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_welcome", false));
    }

    @Test
    public void onceTheGuideWasShownTheSplashGoesToTheTabHome() {
        Intent guide = new Intent(RuntimeEnvironment.getApplication(), DidiClientGuide.class)
                .putExtra("is_welcome", true);
        Robolectric.buildActivity(DidiClientGuide.class, guide).setup();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("1.0", app.getSharedPreferences("WelcomFirst", Context.MODE_PRIVATE).getString("GuideFirst", ""));

        Intent next = welcomeHandsOn();
        assertEquals(TabHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tabHomeHoldsFourTabs() {
        List<?> tabs = TabData.getInstance(RuntimeEnvironment.getApplication()).getTabs();
        assertEquals(4, tabs.size());
        String[] titles = {"精品", "商城", "车生活", "我的"};
        Class<?>[] screens = {HomePageActivity.class, ShopWebView.class, DiDiIndex.class, PersonalMainActivity.class};
        for (int i = 0; i < 4; i++) {
            TabItem tab = (TabItem) tabs.get(i);
            assertEquals(titles[i], tab.getTitle());
            assertEquals(screens[i].getName(), tab.createIntent().getComponent().getClassName());
        }
    }
}
