/*
 * Checkout screen that either pays an order (intent type 0) or repays credit (type 1) for the id
 * passed in the intent. initData copies that id into the ConfigBean order and starts loadOrderInfo
 * or loadRepayInfo, and showPayInfo renders the amounts held in order. selectPayMethod records the
 * chosen method in order's deleted field. pay sends that method with the password entered through
 * PayCallback. jumpToResult tells every registered PayResultListener of success, opens
 * PayResultActivity with the same id and type, and finishes this screen.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ConfigBean;
import com.qualarel.didi.client.appmode.my.purse.PersonSetSecurity;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.RemindDialog;
import com.qualarel.didi.client.common.views.RemindOneDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银台界面
 */
public class PayActivity extends BaseActivity {
    //支付结果的监听（订单详情等）
    private static List<com.qualarel.didi.client.appmode.my.listener.PayResultListener> payResultListeners = new ArrayList<>();

    /**
     * The list is static, so all PayActivity instances share it and it holds each listener until
     * removePayResultListener is called; adding the same listener twice gets it notified twice.
     */
    public static void addPayResultListener(com.qualarel.didi.client.appmode.my.listener.PayResultListener listener) {
        payResultListeners.add(listener);
    }

    public static void removePayResultListener(com.qualarel.didi.client.appmode.my.listener.PayResultListener listener) {
        payResultListeners.remove(listener);
    }

    //整个布局
    private LinearLayout payLayout;
    //信用支付大的布局
    private LinearLayout creditLayout;
    private TextView totalNameText;
    private TextView totalText;
    private TextView creditText;
    //账户可用余额
    private TextView creditAvailableText;
    private TextView balanceText;
    private TextView orderAmountText;

    //这是一个Checkbox的布局  大的点击区域
    private LinearLayout changeLayout;

    ImageView changeCheck;
    private LinearLayout wechatLayout;
    private LinearLayout alipayLayout;
    private LinearLayout unionLayout;
    ImageView wechatCheck;
    ImageView alipayCheck;
    boolean isFirst = true;
    ImageView unionCheck;
    private TextView payButton;
    /**
     * 0 pays an order and 1 repays credit; initData sets it from the type extra, and showPayInfo,
     * pay and jumpToResult read it.
     */
    int payType = 0;
    /**
     * Holds the order id in name and the selected payment method in deleted, where an empty string
     * means no method is chosen.
     */
    ConfigBean order;
    /**
     * When false, showPayInfo marks the balance option with pay_sel_none, and selectPayMethod
     * leaves that check image alone.
     */
    boolean hasBalance;
    PurchaseApi loader;
    LoadingDialog dialog;
    //支付结果回调
    com.qualarel.didi.payment.pay.contract.PayCallback payCallback = new PayResultListener(this);

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_pay);
        CommonTitleBar.addSimpleTitle(this, "收银台", new PayBackClickListener(this));
        payLayout = (LinearLayout) findViewById(R.id.pay_ll);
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

    @Override
    public void initEvents() {
        /**
         * 零钱支付  微信支付  支付宝支付  银联支付
         */
        //账户余额选择的点击列表
        changeLayout.setOnClickListener(new BalancePayClickListener(this));
        wechatLayout.setOnClickListener(new PayOptionFourClickListener(this));
        alipayLayout.setOnClickListener(new PayOptionFiveClickListener(this));
        unionLayout.setOnClickListener(new PayOptionSixClickListener(this));
        payButton.setOnClickListener(new PayButtonClickListener(this));
    }

    @Override
    public void initData() {
        payLayout.setVisibility(View.GONE);
        payButton.setBackgroundResource(R.color.color_e6e6e6);
        order = new ConfigBean();
        order.setDeleted("");
        //传递过来的id
        order.setName(getIntent().getStringExtra("id"));
        // A missing id extra becomes an empty string, so later calls never receive null as the
        // order id.
        if (order.getName() == null) {
            order.setName("");
        }
        /**
         1. 0为商品，区分商品支付与还款
         */

        payType = getIntent().getIntExtra("type", 0);
        // A type other than 0 or 1 starts no load, and the pay layout stays hidden.
        if (payType == 0) {
            loadOrderInfo();//加载订单支付信息
        } else if (payType == 1) {
            loadRepayInfo();//加载还款信息
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the screen directly, because super is not called; the user must
        // first confirm giving up the payment.
        new RemindDialog(this, "是否放弃支付", "取消", "确认", new PayFinishCallback(this)).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissDialog();
    }

    /**
     * 选择支付方式  选择是零钱支付  微信  支付宝  还是银联
     */
    void selectPayMethod(String method, ImageView check) {
        // Choosing a different method selects it, and choosing the current one again clears it.
        // For example, with deleted empty, a choice stores the method, grays every check, marks
        // the passed check and turns the pay button pink; the same choice again resets deleted to
        // empty and the button to gray. The balance check is reset only when hasBalance is true,
        // so pay_sel_none stays visible otherwise.
        if (!order.getDeleted().equals(method)) {
            order.setDeleted(method);
            if (hasBalance) {
                changeCheck.setImageResource(R.drawable.pay_sel_btn_gray);
            }
            wechatCheck.setImageResource(R.drawable.pay_sel_btn_gray);
            alipayCheck.setImageResource(R.drawable.pay_sel_btn_gray);
            unionCheck.setImageResource(R.drawable.pay_sel_btn_gray);
            check.setImageResource(R.drawable.pay_sel_btn);
            payButton.setBackgroundResource(R.drawable.selector_common_btn_bg_pink_solid_no_corners);
        } else {
            order.setDeleted("");
            check.setImageResource(R.drawable.pay_sel_btn_gray);
            payButton.setBackgroundResource(R.color.color_e6e6e6);
        }
    }

    /**
     * 显示支付信息
     */
    final void showPayInfo() {
        payLayout.setVisibility(View.VISIBLE);
        // The credit section is shown only for order payment, not for repayment.
        creditLayout.setVisibility(payType == 1 ? View.GONE : View.VISIBLE);
        totalNameText.setText(payType == 1 ? "还款总额" : "订单总额");
        totalText.setText("￥" + order.getTotalAmount());
        creditText.setText("￥" + order.getCreditBalance());
        creditAvailableText.setText("授信账户可用余额￥" + order.getCreditBalance());
        orderAmountText.setText("￥" + order.getOrderAmount());
        if (hasBalance) {
            balanceText.setText("您的账户零钱余额：￥" + order.getChangeBalance());
        } else {
            balanceText.setText("您的账户零钱余额不足：￥" + order.getChangeBalance());
            changeCheck.setImageResource(R.drawable.pay_sel_none);
        }
        //商品状态为0或2时提示
        String goodsStatus = order.getGoodsStatus();
        // A goodsStatus of 0 reports the goods as taken off sale and 2 as out of stock, each in a
        // one-button dialog; an empty or other value shows nothing.
        if (!TextUtils.isEmpty(goodsStatus) && (goodsStatus.equals("0") || goodsStatus.equals("2"))) {
            String message = goodsStatus.equals("0") ? "商品已下架" : "商品库存不足";
            new RemindOneDialog(this, "", message, "确定", new PayCompleteCallback(this)).show();
        }
    }

    final void loadOrderInfo() {
        loader = new PurchaseApi(new PayActivityResponseListener(this));
        loader.setActivity(this);
        // View.post queues the runnable on the UI thread, so it runs after the current work and
        // once the view is attached.
        findViewById(R.id.loPSCTop).post(new ShowPayPopupRunnable(this));
    }

    final void loadRepayInfo() {
        loader = new PurchaseApi(new PayStatusCallback(this));
        loader.setActivity(this);
        findViewById(R.id.loPSCTop).post(new DismissPayPopupRunnable(this));
    }

    void pay(String password) {
        // A local PurchaseApi is used here, so the loader field set by the earlier load is left as
        // it was.
        PurchaseApi loader = new PurchaseApi(new PayOrderCallback(this, password));
        loader.setActivity(this);
        // payType 0 pays the order and 1 repays credit, both with the id and method taken from
        // order; any other value sends nothing.
        if (payType == 0) {
            //支付，密码输入完毕
            loader.payOrderWithPassword(order.getName(), order.getDeleted(), password);
        } else if (payType == 1) {
            loader.repayCreditWithPassword(order.getName(), order.getDeleted(), password);
        }
    }

    /**
     * 支付成功以后跳转到支付结果界面
     */
    final void jumpToResult() {
        // Iterates over a copy, so a listener may add or remove listeners inside onPayResult
        // without a ConcurrentModificationException.
        for (com.qualarel.didi.client.appmode.my.listener.PayResultListener listener : new ArrayList<>(payResultListeners)) {
            listener.onPayResult(true);
        }
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("id", order.getName());
        //并且携带是支付   还是  还款的类型
        if (payType == 0) {
            intent.putExtra("type", 0);
        } else if (payType == 1) {
            intent.putExtra("type", 1);
        }
        startActivity(intent);
        // finish takes the checkout off the back stack, so going back from the result screen does
        // not return here.
        finish();
    }

    final void refreshPayState() {
        // Going through runOnUiThread lets this be called from a thread other than the UI thread.
        runOnUiThread(new ShowLoadingDialogRunnable(this));
    }

    final void dismissDialog() {
        // The field is cleared after dismissal, so repeated calls, such as the one in onResume, do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Receives password events from PasswordInputDialog; order is kept so that a retry can open a
     * new dialog for the same bean.
     */
    class PayCallback implements PasswordInputDialog.PasswordListener {
        private ConfigBean order;

        public PayCallback(ConfigBean order) {
            this.order = order;
        }

        /**
         * 密码输入完毕店家确认后的数据
         *
         * @param password
         */
        @Override
        public void onPasswordEntered(String password) {
            pay(password);
        }

        @Override
        public void forgetPassword() {
            Intent intent = new Intent(PayActivity.this, PersonSetSecurity.class);
            intent.putExtra("from", PersonSetSecurity.fromLoginInfo);
            startActivity(intent);
        }

        @Override
        public void retryInput() {
            new PasswordInputDialog(PayActivity.this, order, true, "",
                    false, new PayCallback(order)).show();
        }
    }
}
