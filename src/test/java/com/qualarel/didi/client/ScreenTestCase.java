package com.qualarel.didi.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.common.http.ResponseListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the screen tests share: the servers' stand-ins with an empty store (but for the seed) at
 * each test, the start's commands (open, then run lines as typed), the app's sounds (played from
 * ClientApplication's start-up task) with a length from Robolectric's media player, a server's OK
 * answer, and the text of the app's latest toast.
 */
@RunWith(StandInRunner.class)
public abstract class ScreenTestCase {

    @Before
    public void appSoundsArePlayable() {
        server.Stubs.reset();
        Start.newTest();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The app's work that the test started ends within it (no answer reaches the next test's screens). */
    @After
    public void appSettledWithoutACrash() {
        if (Start.activity() != null) {
            Start.run("wait 0");
        }
        if (Start.crash != null) {
            throw new AssertionError("the app crashed", Start.crash);
        }
    }

    /** Opens the activity as the start does, and returns what it shows. */
    protected static String open(Class<?> activity, String extras) {
        return Start.open(activity.getName(), extras);
    }

    /** Runs the start's commands, one a line, and returns what the screen shows after the last. */
    protected static String run(String... lines) {
        String screen = Start.screen();
        for (String line : lines) {
            screen = Start.run(line);
        }
        return screen;
    }

    /**
     * A new user registered through the app (the tab home's My tab, the code login, the SMS code,
     * a password) and signed in; leaves the My page on top, once the app's own work after the
     * login is done (a user reads the page), and returns what it shows.
     */
    protected static String signIn(String mobile) {
        Start.open("com.qualarel.didi.client.appmode.tabhome.TabHomeActivity", null);
        run("tab 3", "tap mine_fl", "type etLoginMobile " + mobile, "tap get_code");
        return run("type etLoginPwd " + smsCode(mobile), "tap tvLoginOperate",
                "type etLoginPwdFirst abc12345", "type etLoginPwdSecond abc12345", "tap tvLoginOperate", "wait 3000");
    }

    /** The code the SMS stand-in last sent to the number. */
    protected static String smsCode(String mobile) {
        org.json.JSONObject sent = server.Store.find("sms", "mobile", mobile);
        if (sent == null) {
            throw new AssertionError("no code was sent to " + mobile + "; the screen:\n" + Start.screen());
        }
        return sent.optString("code");
    }

    /** The text of the latest toast (ToastUtil's layout), or null when none was shown. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txt_normal_tips)).getText().toString();
    }

    /** Runs the step with the device's network off (the app's requests then end in a disconnect), then turns it back on. */
    protected static void offline(Runnable step) {
        ConnectivityManager network = (ConnectivityManager) Start.activity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        step.run();
        shadowOf(network).setActiveNetworkInfo(online);
    }

    /** A load-more of the list lost to a disconnect, then the next load-more with the network back, each answered. */
    protected static void loadMoreLostThenAgain(ListView list) {
        offline(() -> {
            ReflectionHelpers.callInstanceMethod(list, "loadMore");
            run("wait 0");
        });
        ReflectionHelpers.callInstanceMethod(list, "loadMore");
        run("wait 0");
    }

    /** The list's rows, its header and footer views left out. */
    protected static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** An OK answer of the server with this JSON, as the app's HTTP requests hand it to their listeners. */
    protected static ResponseListener.Response answer(String json) {
        ResponseListener.Response response = new ResponseListener.Response();
        response.setStatus(ResponseListener.ResponseStatus.OK);
        response.setJson(json);
        return response;
    }
}
