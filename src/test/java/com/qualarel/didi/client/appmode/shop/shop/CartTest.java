package com.qualarel.didi.client.appmode.shop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.request.DataCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart requests (CartService): how an answer reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends ScreenTestCase {

    @Test
    public void cartCountWithTheServerUnreachableEndsInAnErrorOnTheUiThread() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        final Thread ui = Thread.currentThread();
        new CartService(screen).requestCartCount(new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                calls.add("success");
            }

            @Override
            public void onError(String message) {
                calls.add("error:" + message + ":" + (Thread.currentThread() == ui));
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        for (int i = 0; i < 200 && !calls.contains("finish"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String timeout = ClientApplication.getInstance().getString(R.string.network_timeout);
        assertEquals(2, calls.size());
        assertEquals("error:" + timeout + ":true", calls.get(0));
        assertEquals("finish", calls.get(1));
    }
}
