package com.qualarel.didi.client.appmode.my.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.ScreenTestCase;
import com.qualarel.didi.client.common.request.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Order refunds (OrderApi): submitting a refund request. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest extends ScreenTestCase {

    @Test
    public void refundSubmittedWithTheServerUnreachableReportsTheStatusThenTheError() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        Map params = new HashMap();
        params.put("oid", "9001");
        new OrderApi(screen).submitRefund(params, new DataCallback() {
            @Override
            public void onStatus(String status) {
                calls.add("status:" + status);
            }

            @Override
            public void onSuccess(Object data) {
                calls.add("success");
            }

            @Override
            public void onError(String message) {
                calls.add("error:" + message);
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
        assertEquals(3, calls.size());
        assertEquals("status:DISCONNECT", calls.get(0));
        assertEquals("error:" + timeout, calls.get(1));
        assertEquals("finish", calls.get(2));
    }
}
