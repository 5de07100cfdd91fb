package com.qualarel.didi.client;

import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.common.http.ResponseListener;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * What the screen tests share: the app's sounds (played from ClientApplication's start-up task) get
 * a length from Robolectric's media player, a server's OK answer can be made, and the text of the
 * app's latest toast can be read.
 */
public abstract class ScreenTestCase {

    @Before
    public void appSoundsArePlayable() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The text of the latest toast (ToastUtil's layout), or null when none was shown. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txt_normal_tips)).getText().toString();
    }

    /** An OK answer of the server with this JSON, as the app's HTTP requests hand it to their listeners. */
    protected static ResponseListener.Response answer(String json) {
        ResponseListener.Response response = new ResponseListener.Response();
        response.setStatus(ResponseListener.ResponseStatus.OK);
        response.setJson(json);
        return response;
    }
}
