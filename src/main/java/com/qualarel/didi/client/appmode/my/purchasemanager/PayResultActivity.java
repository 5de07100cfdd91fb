/*
 * Shows the result of a payment. It opens on a waiting panel and, after 20 ms, runs
 * PollResultRunnable on a Handler. The order id and the type come from the "id" and "type" extras.
 * queryPayStatus asks PurchaseApi for the order result or the supplier credit result, depending on
 * that type. Going back cancels any pending poll and leaves for the matching list screen before
 * finishing.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;

public class PayResultActivity extends BaseActivity {

    private String orderId;
    /**
     * Any value other than 0 or 1 makes queryPayStatus send no request, and back simply finishes.
     */
    int payType; // 0:采购订单, 1:供应商

    LinearLayout resultLayout;
    LinearLayout pendingLayout;
    TextView orderNoView;
    TextView timeView;
    TextView statusView;
    TextView moneyView;
    private TextView completeButton;
    ImageView iconView;

    Handler handler;
    private Runnable pollRunnable;
    int pollCount;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_pay_result);
        CommonTitleBar.addSimpleTitle(PayResultActivity.this, "支付结果", new ResultBackClickListener(PayResultActivity.this));

        resultLayout = (LinearLayout) findViewById(R.id.pay_result_ll);
        pendingLayout = (LinearLayout) findViewById(R.id.pay_result_ing_ll);
        orderNoView = (TextView) findViewById(R.id.pay_result_no);
        timeView = (TextView) findViewById(R.id.pay_result_time);
        statusView = (TextView) findViewById(R.id.pay_result_status);
        moneyView = (TextView) findViewById(R.id.pay_result_money);
        completeButton = (TextView) findViewById(R.id.pay_result_complete);
        iconView = (ImageView) findViewById(R.id.pay_result_ico);
    }

    @Override
    public void initData() {
        resultLayout.setVisibility(View.GONE);
        pendingLayout.setVisibility(View.VISIBLE);

        orderId = getIntent().getStringExtra("id");
        // A missing "type" extra defaults to 0, the purchase-order case.
        payType = getIntent().getIntExtra("type", 0);

        startPolling();
    }

    @Override
    public void initEvents() {
        completeButton.setOnClickListener(new ResultBackButtonListener(PayResultActivity.this));
    }

    @Override
    public void onBackPressed() {
        // Pending polls are cancelled first so that no query runs after this activity is gone.
        stopPolling();

        if (payType == 0) {

            Intent intent = new Intent(this, PurchaseOrderActivity.class);
            intent.putExtra("is_from_pay", true);
            startActivity(intent);

        } else if (payType == 1) {

            Intent intent = new Intent(this, MySupplier.class);
            intent.putExtra("is_from_pay", true);
            // CLEAR_TOP with SINGLE_TOP reuses an existing supplier screen in the task and removes
            // the screens above it, instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }

        finish();
    }

    final void queryPayStatus() {

        PurchaseApi dataRequester = new PurchaseApi(new PayResultCallback(PayResultActivity.this));
        dataRequester.setActivity(PayResultActivity.this);

        if (payType == 0) {
            dataRequester.requestOrderResult(orderId); // 订单
        } else if (payType == 1) {
            dataRequester.requestCreditResult(orderId); // 供应商
        }

    }

    private void startPolling() {
        handler = new Handler();
        pollRunnable = new PollResultRunnable(PayResultActivity.this);
        // The first poll runs after 20 ms on the main looper, since the Handler is created on the
        // UI thread.
        handler.postDelayed(pollRunnable, 20);
    }

    final void stopPolling() {
        // The null checks let this run even if polling never started.
        if (handler != null && pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }
}
