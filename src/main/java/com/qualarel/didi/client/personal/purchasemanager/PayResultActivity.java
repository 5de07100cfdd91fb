/*
 * Shows the payment result for the order or repayment whose id and type come in the intent.
 * initData shows the in-progress layout and startPolling posts a ResultPollTask on a new Handler.
 * loadResult queries the order or repayment status into a ResultStatusCallback, depending on
 * payType. Back cancels the pending poll, then opens PurchaseOrder or MySupplier with
 * "is_from_pay" set and closes this screen.
 */
package com.qualarel.didi.client.personal.purchasemanager;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;

public class PayResultActivity extends BaseActivity {
    private String orderId;         // 订单id
    int payType;                    // 支付类型

    LinearLayout loadingLayout;     // 支付结果布局

    LinearLayout ingLayout;         // 支付中的布局

    TextView orderNoText;           // 订单号
    TextView timeText;              // 支付时间
    TextView statusText;            // 支付状态
    TextView moneyText;             // 金额显示

    private TextView completeButton;            // 完成支付按钮
    ImageView resultIcon;           // 支付结果图标

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * UI实例化
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_pay_result);
        // 初始化标题
        TitleBarHelper.initTitle(this, "\u652f\u4ed8\u7ed3\u679c", new ResultBackListener(this));
        loadingLayout = (LinearLayout) findViewById(R.id.pay_result_ll);
        ingLayout = (LinearLayout) findViewById(R.id.pay_result_ing_ll);

        orderNoText = (TextView) findViewById(R.id.pay_result_no);
        timeText = (TextView) findViewById(R.id.pay_result_time);
        statusText = (TextView) findViewById(R.id.pay_result_status);
        moneyText = (TextView) findViewById(R.id.pay_result_money);
        completeButton = (TextView) findViewById(R.id.pay_result_complete);

        resultIcon = (ImageView) findViewById(R.id.pay_result_ico);
    }

    /**
     * 初始化
     */
    @Override
    public void initData() {
        loadingLayout.setVisibility(View.GONE);
        ingLayout.setVisibility(View.VISIBLE);

        orderId = getIntent().getStringExtra("id");
        // A missing "type" extra defaults to 0, the order case.
        payType = getIntent().getIntExtra("type", 0);
        // 开始查询支付结果
        startPolling();
    }

    /**
     * 初设事件
     */
    @Override
    public void initListener() {
        completeButton.setOnClickListener(new ResultCompleteListener(this));
    }

    /**
     * 重写返回键事件
     */
    @Override
    public void onBackPressed() {
        // 退出订单或者还款页面

        stopPolling();
        // Any type other than 0 or 1 just finishes without opening another screen.
        if (payType == 0) {
            Intent intent = new Intent(PayResultActivity.this, PurchaseOrder.class);
            intent.putExtra("is_from_pay", true);
            startActivity(intent);
        } else if (payType == 1) {
            Intent intent = new Intent(PayResultActivity.this, MySupplier.class);
            intent.putExtra("is_from_pay", true);
            startActivity(intent);
        }
        finish();
    }


    /**
     * 加载支付结果
     */
    final void loadResult() {
        OrderNetRequest request = new OrderNetRequest(new ResultStatusCallback(this));
        request.setContext(this);
        // Any payType other than 0 or 1 sends no query.
        if (payType == 0) { // 订单支付状态轮询
            request.queryOrderPayResult(orderId);
        } else if (payType == 1) { // 还款支付状态轮询
            request.queryRepayResult(orderId);
        }
    }


    Handler handler;                    // handler，用于轮询
    private Runnable pollTask;                 // 定时任务
    int pollCount;                      // 轮询次数

    /**
     * 开始支付结果轮询查询
     */
    private void startPolling() {
        // new Handler() binds to the Looper of the thread that calls startPolling; the first poll
        // runs 20 ms later.
        handler = new Handler();
        pollTask = new ResultPollTask(this);
        handler.postDelayed(pollTask, 20);
    }

    final void stopPolling() {
        // The guard allows calling this before polling has started. Only pending posts of pollTask
        // are removed; a query already sent still reports to its callback.
        if (handler != null && pollTask != null) {
            handler.removeCallbacks(pollTask);
        }
    }



}
