/*
 * Checkout screen for either an order payment (type 0) or a repayment (type 1), using the "type"
 * and "id" intent extras. initData hides the content and starts loadOrder or loadProduct. Each of
 * these stores an OrderNetRequest with its own callback in loader and posts a task onto the
 * loPSCTop view. refreshView fills the totals, credit and balance from payData. selectPayMethod
 * keeps one chosen method in payData, and submitPay sends it with the password to payOrder or
 * payRepayment. openResult passes the same id and type on to PayResultActivity and closes this
 * screen.
 */
package com.qualarel.didi.client.personal.purchasemanager;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.purse.PersonSetSecurity;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.payment.pay.callback.PayResultListener;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity {
    OrderNetRequest loader;     // 数据请求
    LoadingDialog loadingDialog;// 进度条对话框
    PayData payData;            // 支付数据
    /**
     * Defaults to false; refreshView uses it to choose the balance text and whether to grey out
     * the balance option.
     */
    boolean hasEnoughBalance;   // 是否有足够现金
    /**
     * Values other than 0 and 1 load nothing in initData, and submitPay sends nothing for them.
     */
    int payType = 0;            // 支付类型，0为订单，1为还款
    /**
     * Created at construction and bound to this activity.
     */
    PayResultListener payResultListener = new PayResultHandler(this);  // 支付结果监听
    private LinearLayout contentLayout; // 支付主布局
    private LinearLayout creditLayout;  // 授信布局
    private TextView totalNameText; // 订单总额标题
    private TextView totalText;     // 订单总额
    private TextView creditText;    // 授信总额

    private TextView creditAvailableText;   // 授信剩余额度
    private TextView orderAmountText;       // 使用订单总额
    private TextView balanceText;           // 现金可用余额

    private LinearLayout changeLayout;      // 余额支付布局
    private LinearLayout wechatLayout;      // 微信支付
    private LinearLayout alipayLayout;      // 支付宝支付
    private LinearLayout unionLayout;       // 银联支付

    ImageView changeCheck, wechatCheck,
            alipayCheck, unionCheck;        // 支付方式的勾选

    private TextView payButton;             // 立即支付按钮

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * UI实例化
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_pay);
        // 初始化标题
        TitleBarHelper.initTitle(this, "\u6536\u94f6\u53f0", new PayBackListener(this));

        contentLayout = (LinearLayout) findViewById(R.id.pay_ll);
        creditLayout = (LinearLayout) findViewById(R.id.pay_credit_ll);
        totalNameText = (TextView) findViewById(R.id.pay_total_name);
        totalText = (TextView) findViewById(R.id.pay_total);
        creditText = (TextView) findViewById(R.id.pay_credit);
        creditAvailableText = (TextView) findViewById(R.id.pay_credit_available);
        orderAmountText = (TextView) findViewById(R.id.pay_order_amount);
        balanceText = (TextView) findViewById(R.id.pay_balance);
        changeLayout = (LinearLayout) findViewById(R.id.pay_change_ll);
        wechatLayout = (LinearLayout) findViewById(R.id.pay_wechat_ll);
        alipayLayout = (LinearLayout) findViewById(R.id.pay_alipay_ll);
        unionLayout = (LinearLayout) findViewById(R.id.pay_union_ll);
        changeCheck = (ImageView) findViewById(R.id.pay_change_check);
        wechatCheck = (ImageView) findViewById(R.id.pay_wechat_check);
        alipayCheck = (ImageView) findViewById(R.id.pay_alipay_check);
        unionCheck = (ImageView) findViewById(R.id.pay_union_check);
        payButton = (TextView) findViewById(R.id.pay_dopay);
    }

    /**
     * 初始化
     */
    @Override
    public void initData() {
        contentLayout.setVisibility(View.GONE);
        payData = new PayData();
        // An empty string means no method is chosen. selectPayMethod calls equals on it, so it
        // must never be null.
        payData.setPayMethod("");                                     // 初始化为无效的支付方法
        payData.setId(getIntent().getStringExtra("id"));
        // A missing "id" extra becomes "", so later requests and the result intent always receive
        // a non-null string.
        if (payData.getId() == null) payData.setId("");
        // 获取订单或者产品数据
        payType = getIntent().getIntExtra("type", 0);
        if (payType == 0) {
            loadOrder();
        } else if (payType == 1) {
            loadProduct();
        }
    }

    /**
     * 重写返回按键事件
     */
    @Override
    public void onBackPressed() {
        // Back shows a confirmation dialog instead of closing; super.onBackPressed is not called,
        // so leaving the screen depends on PayCancelListener.
        new ConfirmDialog(this, "\u662f\u5426\u653e\u5f03\u652f\u4ed8", "\u53d6\u6d88", "\u786e\u8ba4", new PayCancelListener(this)).show();
    }

    /**
     * 初设事件
     */
    @Override
    public void initListener() {
        // 余额
        changeLayout.setOnClickListener(new PayChangeListener(this));
        // 微信
        wechatLayout.setOnClickListener(new PayWechatListener(this));
        // 支付宝
        alipayLayout.setOnClickListener(new PayAlipayListener(this));
        // 银联
        unionLayout.setOnClickListener(new PayUnionListener(this));
        // 确认支付
        payButton.setOnClickListener(new PayDoPayListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 恢复，取消进度框
        dismissLoading();
    }

    /**
     * 选择支付
     *
     * @param method    支付方法
     * @param ivCheck   支付checkbox
     */
    private void selectPayMethod(String method, ImageView ivCheck) {

        // Selecting a different method greys all four checks and highlights only the chosen one.
        // Selecting the current method again clears it. For example, two taps on the wechat option
        // set its method and then reset it to "".
        if (!payData.getPayMethod().equals(method)) {                  // 选择支付
            payData.setPayMethod(method);
            changeCheck.setImageResource(R.drawable.pay_sel_btn_gray);
            wechatCheck.setImageResource(R.drawable.pay_sel_btn_gray);
            alipayCheck.setImageResource(R.drawable.pay_sel_btn_gray);
            unionCheck.setImageResource(R.drawable.pay_sel_btn_gray);
            ivCheck.setImageResource(R.drawable.pay_sel_btn);

        } else {                                            // 反选支付
            payData.setPayMethod("");
            ivCheck.setImageResource(R.drawable.pay_sel_btn_gray);
        }
    }

    boolean firstLoad = true;   // 是否首次载入，用于显示主对话框

    /**
     * 刷新视图，包括订单金额，产品金额等
     */
    final void refreshView() {

        // Content stays hidden from initData until the first refreshView call.
        contentLayout.setVisibility(View.VISIBLE);

        // Repayments (payType 1) hide the credit block and use a different total label.
        creditLayout.setVisibility(payType == 1 ? View.GONE : View.VISIBLE);            // 还款订单没有授信模块
        totalNameText.setText(payType == 1 ? "\u8fd8\u6b3e\u603b\u989d" : "\u8ba2\u5355\u603b\u989d");                    // 支付名
        totalText.setText("\uffe5" + payData.getTotal());                                                   // 订单总额或者还款总额
        creditText.setText("\uffe5" + payData.getCredit());                                   // 授信总额
        creditAvailableText.setText("\u6388\u4fe1\u8d26\u6237\u53ef\u7528\u4f59\u989d\uffe5" + payData.getCredit());             // 授信可用余额
        orderAmountText.setText("\uffe5" + payData.getOrderAmount());                               // 订单金额或者产品金额
        if (hasEnoughBalance) {                                 // 零钱余额足够
            balanceText.setText("\u60a8\u7684\u8d26\u6237\u96f6\u94b1\u4f59\u989d\uff1a\uffe5" + payData.getBalance());
        } else {                                                // 零钱余额不足
            balanceText.setText("\u60a8\u7684\u8d26\u6237\u96f6\u94b1\u4f59\u989d\u4e0d\u8db3\uff1a\uffe5" + payData.getBalance());
            // With too little balance, the balance option's check gets the pay_sel_none image
            // instead of the grey one.
            changeCheck.setImageResource(R.drawable.pay_sel_none);
        }
    }

    /**
     * 加载产品或者订单数据,这里分两种支付，订单数据和产品还款数据
     */
    final void loadOrder() {

        // The order path uses PayOrderLoadCallbackOne while loadProduct uses PayOrderLoadCallback.
        // Posting PayLoadTask to a view runs it on the UI thread after initData returns.
        loader = new OrderNetRequest(new PayOrderLoadCallbackOne(this));
        loader.setContext(this);
        findViewById(R.id.loPSCTop).post(new PayLoadTask(this));

    }

    final void loadProduct() {

        loader = new OrderNetRequest(new PayOrderLoadCallback(this));
        loader.setContext(this);
        findViewById(R.id.loPSCTop).post(new PayProductRefreshTask(this));

    }

    /**
     * 提交支付
     *
     * @param payPassword 支付密码
     */
    private void submitPay(String payPassword) {
        // Each submit builds a new request whose callback also receives the password.
        OrderNetRequest request = new OrderNetRequest(new PaySubmitCallback(this,
                payPassword));
        request.setContext(this);
        if (payType == 0) {
            request.payOrder(payData.getId(), payData.getPayMethod(), payPassword);
        } else if (payType == 1) {
            request.payRepayment(payData.getId(), payData.getPayMethod(), payPassword);
        }
    }

    /**
     * Calling finish means Back from the result screen does not return to this checkout.
     */
    final void openResult() {
        Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
        intent.putExtra("id", payData.getId());
        if (payType == 0) {
            intent.putExtra("type", 0);
        } else if (payType == 1) {
            intent.putExtra("type", 1);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 在UI线程中执行刷新任务
     */
    final void postRefresh() {
        // runOnUiThread runs the task at once when already on the UI thread, and otherwise queues
        // it there.
        runOnUiThread(new PayPostRefreshTask(this));
    }

    /**
     * 支付密码监听
     */
    class PayPasswordListener implements PasswordDialog.PasswordCallback {
        /**
         * This field shadows the activity's payData; the listener works only on the instance it
         * was given.
         */
        private PayData payData;

        public PayPasswordListener(PayData payData) {
            this.payData = payData;
        }

        @Override
        public void onPayError(String password) {
            // Resubmits with the password the dialog returns, using the current payType and pay
            // method.
            submitPay(password);
        }

        @Override
        public void onOpenSecurity() {
            Intent intent = new Intent(PayActivity.this, PersonSetSecurity.class);
            intent.putExtra("from", PersonSetSecurity.FROM_LOGIN);
            startActivity(intent);
        }

        @Override
        public void onShowPasswordDialog() {
            // Opens a new dialog with a new listener around the same payData.
            new PasswordDialog(PayActivity.this, payData, true, "", false, new PayPasswordListener(payData)).show();
        }
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                // The reference is cleared only when the dialog was showing; a dialog that isn't
                // showing stays referenced.
                loadingDialog = null;
            }
        }
    }
}
