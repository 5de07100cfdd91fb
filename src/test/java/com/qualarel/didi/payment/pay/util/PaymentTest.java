package com.qualarel.didi.payment.pay.util;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.qualarel.didi.client.wxapi.WXPayEntryActivity;
import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.ProxyActivity;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;
import com.qualarel.didi.payment.pay.dispatch.PayDispatcher;
import com.qualarel.didi.payment.pay.wechat.WeChatPayRequest;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Paying an order through a channel as the order screens do: DiDiPayUtil.payDirectly. */
@RunWith(StandInRunner.class)
public class PaymentTest {

    /** The first answer a channel gives. */
    public static class Answer implements PayCallback {
        public PayStatus status;
        public PayModel model;
        public String desc;
        public boolean success;

        public void onSuccess(PayStatus resultCode, PayModel payType, String data, String desc) {
            set(true, resultCode, payType, desc);
        }

        public void onFailure(PayStatus resultCode, PayModel payType, String data, String desc) {
            set(false, resultCode, payType, desc);
        }

        public void onOrderReady(String requestJson, String responseJson, HashMap param) {
        }

        private synchronized void set(boolean ok, PayStatus s, PayModel m, String d) {
            if (status == null) {
                success = ok;
                status = s;
                model = m;
                desc = d;
            }
        }

        /** Runs the main looper until the channel answers (Alipay answers from its own thread). */
        public Answer await() throws InterruptedException {
            for (int i = 0; i < 500 && status == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    private Activity screen;
    private final String unionResult = PayActivity.result;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PayActivity.result = unionResult;
    }

    /** The keys the server's order answer gives for Alipay (PayOrderCallback, PayResponseCallback). */
    private static HashMap<String, String> alipayOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("partner", "2088000000000000");
        map.put("seller_id", "seller@shop");
        map.put("notify_url", "http://127.0.0.1:9/notify");
        map.put("out_trade_no", "T100");
        map.put("subject", "car wash");
        map.put("body", "car wash");
        map.put("amt", "30.00");
        map.put("it_b_pay", "30m");
        return map;
    }

    @Test
    public void orderWithoutChannelKeysOrAmountIsRefused() {
        HashMap<String, String> noPartner = alipayOrder();
        noPartner.remove("partner");
        Answer answer = new Answer();
        DiDiPayUtil.payDirectly(screen, noPartner, PayModel.zhifubaoLite, answer);
        assertEquals(PayStatus.STATUS_FAILURE, answer.status);
        assertEquals("缺少必要的参数!", answer.desc);

        HashMap<String, String> noAmount = alipayOrder();
        noAmount.remove("amt");
        Answer none = new Answer();
        DiDiPayUtil.payDirectly(screen, noAmount, PayModel.zhifubaoLite, none);
        assertNull(none.status);
        assertEquals("商品参数不全(amt)，请检查参数", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkNoChannelStarts() {
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Answer answer = new Answer();
        DiDiPayUtil.payDirectly(screen, alipayOrder(), PayModel.zhifubaoLite, answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer.status);
        assertEquals("暂无可用网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownOrMalformedChannelIsToldToTheUser() {
        Answer answer = new Answer();
        new PayDispatcher(screen).dispatch("9", alipayOrder(), answer);
        assertEquals("支付渠道参数错误", ShadowToast.getTextOfLatestToast());
        new PayDispatcher(screen).dispatch("alipay", alipayOrder(), answer);
        assertEquals("参数格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(answer.status);
    }

    private static HashMap<String, String> wechatOrder() {
        HashMap<String, String> order = new HashMap<>();
        order.put("order", "T200");
        order.put("appid", "wx0");
        order.put("mch_id", "1");
        order.put("prepay_id", "p1");
        order.put("key", "k");
        order.put("amt", "2.0");
        return order;
    }

    @Test
    public void wechatOrderFailsWhenWechatIsNotInstalled() {
        Answer answer = new Answer();
        DiDiPayUtil.payDirectly(screen, wechatOrder(), PayModel.weixin, answer);
        assertEquals(PayStatus.STATUS_FAILURE, answer.status);
        assertEquals(PayModel.weixin, answer.model);
        assertEquals("您尚未安装微信,无法使用该支付功能。", answer.desc);
    }

    /**
     * WeChat pays, then opens WXPayEntryActivity with its answer (onResp); the screen hands it
     * back to the request by broadcast. Past the installed-app check, PayDispatcher does the same.
     */
    private Answer wechatAnswers(int errCode) {
        Answer answer = new Answer();
        new WeChatPayRequest(screen).pay(null, null, wechatOrder(), answer);
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.get().onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.get().isFinishing());
        entry.destroy();
        return answer;
    }

    @Test
    public void wechatPayResultComesBackThroughThePayEntryScreen() {
        Answer paid = wechatAnswers(0);
        assertEquals(true, paid.success);
        assertEquals(PayModel.weixin, paid.model);

        Answer cancelled = wechatAnswers(-2);
        assertEquals(PayStatus.STATUS_FAILURE, cancelled.status);
        assertTrue(cancelled.desc, cancelled.desc.contains("您取消支付。"));
    }

    /** Pays a UnionPay order: the proxy screen opens the UnionPay screen and hands back its result. */
    private Answer unionPay(String tn, String payResult) {
        PayActivity.result = payResult;
        HashMap<String, String> order = new HashMap<>();
        order.put("order", "T300");
        order.put("tn", tn);
        order.put("amt", "2.0");
        Answer answer = new Answer();
        DiDiPayUtil.payDirectly(screen, order, PayModel.unionpay, answer);

        Intent proxyIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), proxyIntent.getComponent().getClassName());
        ActivityController<ProxyActivity> proxy = Robolectric.buildActivity(ProxyActivity.class, proxyIntent).setup();
        ShadowActivity.IntentForResult started = shadowOf(proxy.get()).getNextStartedActivityForResult();
        while (started != null && !PayActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
            started = shadowOf(proxy.get()).getNextStartedActivityForResult();
        }
        if (started != null) {
            assertEquals(tn, started.intent.getStringExtra("tn"));
            Activity uppay = Robolectric.buildActivity(PayActivity.class, started.intent).create().get();
            shadowOf(proxy.get()).receiveResult(started.intent, shadowOf(uppay).getResultCode(),
                    shadowOf(uppay).getResultIntent());
        }
        proxy.destroy();
        return answer;
    }

    @Test
    public void unionPayScreenResultDecidesPaidOrFailed() {
        Answer paid = unionPay("tn-2", "success");
        assertEquals(true, paid.success);
        assertEquals(PayStatus.STATUS_SUCCESS, paid.status);

        Answer failed = unionPay("tn-3", "fail");
        assertEquals(PayStatus.STATUS_FAILURE, failed.status);
    }

    @Test
    public void unionPayOrderWithoutTradeNumberFails() {
        Answer answer = unionPay("", unionResult);
        assertNotNull(answer.status);
        assertEquals(PayStatus.STATUS_FAILURE, answer.status);
        assertEquals("order id is empty !", answer.desc);
    }
}
