package com.qualarel.didi.payment.pay.alipay;

import com.qualarel.didi.client.StandInRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayStatus;
import com.qualarel.didi.payment.pay.util.PaymentTest.Answer;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The Alipay channel: the order string sent to the SDK and the SDK's answer handed to the screen. */
@RunWith(StandInRunner.class)
public class AlipayTest {

    private final String unpaid = PayTask.result;

    @After
    public void tearDown() {
        PayTask.result = unpaid;
    }

    /** What PayRunnable does once the order is signed: asks the SDK, then answers on the main thread. */
    private Answer sdkAnswers(String sdkResult) throws InterruptedException {
        PayTask.result = sdkResult;
        AlipayRequest request = new AlipayRequest(Robolectric.buildActivity(Activity.class).setup().get());
        Answer answer = new Answer();
        request.callback = answer;
        new Thread(new PayRunnable(request, "partner=\"p\"")).start();
        return answer.await();
    }

    @Test
    public void sdkResultStatusDecidesPaidPendingOrFailed() throws Exception {
        Answer cancelled = sdkAnswers(unpaid);
        assertEquals(false, cancelled.success);
        assertEquals(PayStatus.STATUS_FAILURE, cancelled.status);
        assertEquals(PayModel.zhifubaoLite, cancelled.model);

        Answer paid = sdkAnswers("resultStatus={9000};memo={paid};result={ok}");
        assertEquals(true, paid.success);
        assertEquals(PayStatus.STATUS_SUCCESS, paid.status);
        assertEquals("paid", paid.desc);

        Answer pending = sdkAnswers("resultStatus={8000};memo={waiting};result={}");
        assertEquals(PayStatus.STATUS_LOADING_FAILED, pending.status);
        assertEquals("waiting", pending.desc);
    }

    @Test
    public void orderStringCarriesTheServerOrderAndDefaultsTheTimeout() {
        HashMap<String, String> order = new HashMap<>();
        order.put("partner", "2088");
        order.put("seller_id", "seller@shop");
        order.put("out_trade_no", "T100");
        order.put("subject", "wash");
        order.put("body", "car wash");
        order.put("amt", "30.00");
        order.put("notify_url", "http://127.0.0.1:9/notify");
        String info = AlipayRequest.buildOrderParam(order);
        assertTrue(info, info.startsWith("partner=\"2088\"&seller_id=\"seller@shop\"&out_trade_no=\"T100\""));
        assertTrue(info, info.contains("&total_fee=\"30.00\"&notify_url=\"http://127.0.0.1:9/notify\""));
        assertTrue(info, info.contains("&it_b_pay=\"30m\""));

        order.put("it_b_pay", "1h");
        assertTrue(AlipayRequest.buildOrderParam(order).contains("&it_b_pay=\"1h\""));
    }
}
