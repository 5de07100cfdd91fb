package com.qualarel.didi.client.common.pay;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.carlife._beans.ShopDetailBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.payment.pay.ProxyActivity;
import com.qualarel.didi.payment.pay.contract.PayStatus;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Paying a shop order from the app (PaymentLauncher): the server's order answer, the channel, the result page. */
@RunWith(StandInRunner.class)
public class PayTest {

    private Activity screen;
    private ShopDetailBean order;

    @Before
    public void setUp() {
        MemberModel user = new MemberModel();
        user.setUserId("42");
        ClientApplication.getInstance().saveLoginInfo(user);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        order = new ShopDetailBean();
        order.setId("42");
        order.setName("9001");
    }

    /** The server's answer to the order request, as OrderRequest hands it to PayResponseCallback. */
    private void serverAnswers(String json) {
        ResponseListener.Response response = new ResponseListener.Response();
        response.setStatus(ResponseListener.ResponseStatus.OK);
        response.setJson(json);
        new PayResponseCallback(new PaymentLauncher(screen, 3), order, "123456").onResponse(response);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unionPayOrderEndsOnThePayResultScreen() {
        serverAnswers("{\"status\":\"1\",\"data\":{\"payid\":\"6\",\"result\":{\"orderid\":\"9001\",\"tn\":\"tn-9\"}}}");

        Intent proxyIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), proxyIntent.getComponent().getClassName());
        ActivityController<ProxyActivity> proxy = Robolectric.buildActivity(ProxyActivity.class, proxyIntent).setup();
        ShadowActivity.IntentForResult uppay = shadowOf(proxy.get()).getNextStartedActivityForResult();
        while (!PayActivity.class.getName().equals(uppay.intent.getComponent().getClassName())) {
            uppay = shadowOf(proxy.get()).getNextStartedActivityForResult();
        }
        assertEquals("tn-9", uppay.intent.getStringExtra("tn"));
        Activity unionPay = Robolectric.buildActivity(PayActivity.class, uppay.intent).create().get();
        shadowOf(proxy.get()).receiveResult(uppay.intent, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
        proxy.destroy();

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayResultInfoActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(PayStatus.STATUS_CANCEL, result.getSerializableExtra("payResultCode"));
        assertEquals(3, result.getIntExtra("type", 0));
    }

    @Test
    public void orderPaidFromTheWalletOpensTheResultPageWithTheOrder() {
        serverAnswers("{\"status\":\"1\",\"data\":{\"payid\":\"1\"}}");
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("支付结果", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("assets/pay/EndTrsc.html"));
        String set = page.getStringExtra("loadurl");
        assertTrue(set, set.startsWith("javascript:set('{") && set.contains("\"userid\":42,\"orderid\":9001}"));
    }

    @Test
    public void aFailedPayCheckShowsTheFailPageOnTheUiThread() throws Exception {
        PayResultInfoActivity page = Robolectric.buildActivity(PayResultInfoActivity.class).setup().get();
        ResponseListener.Response failed = new ResponseListener.Response();
        failed.setStatus(ResponseListener.ResponseStatus.FAILED);
        failed.setJson("{\"status\":0,\"info\":\"\",\"data\":\"\"}");
        Thread network = new Thread(() -> new ResultStatusCallback(page).onResponse(failed));
        network.start();
        network.join();
        assertNull(shadowOf(page.webView).getLastLoadedUrl()); // not loaded from the network thread
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.failUrl, shadowOf(page.webView).getLastLoadedUrl());
    }
}
