/*
 * Runs the payment screen for tipping an author: it loads the author's profile and balance, lets
 * the user pick an amount and one of five payment types, and drives the order through to a result.
 * The main path is surePay, then submitPayment, which creates the order; queryOrderStatus polls it
 * every 5 s; loadOrderDetail fills payInfo; payWithBalance sends the pay request; and
 * handlePayResult either hands off to a payment SDK or web page, or starts checkPayStatus polling.
 * Success posts "indexZan" on EventBus and finishes the activity. The handlers share payReady as a
 * guard against double submission, along with amount, payType, orderNo and orderId.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.index.bean.AppreciateUser;
import com.qualarel.didi.client.appmode.index.presenter.AppreciateRepository;
import com.qualarel.didi.client.appmode.my.purse.PersonSetPayPassword;
import com.qualarel.didi.client.appmode.my.purse.PersonSetSecurity;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.OrderDetail;
import com.qualarel.didi.client.appmode.shop._beans.PayOrderInfo;
import com.qualarel.didi.client.appmode.shop.confirmorder.OrderApi;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.EventBus;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.imgloader.ImageLoader2;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.DialogUtils;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.MessageDialog;
import com.qualarel.didi.client.common.views.PasswordInputDialog;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.UrlRouter;
import com.qualarel.didi.client.web.webview.YiBaoPayWebActivity;
import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;
import com.qualarel.didi.payment.pay.util.DiDiPayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * initData and initEvent read the view fields assigned in initView, so initView must run before
 * both.
 */
public class AppreciatePayActivity extends BaseActivity {

    /************************************************************************************************
     *
     *                                      view
     *
     ***********************************************************************************************/

    private LinearLayout appreciateLayout;
    /**
     * Holds the title bar view; submitPayment posts UI work through it, and it is passed to the
     * presenter's author request.
     */
    private View appreciateView;
    private CircleImageView authorHeadIcon;
    private TextView authorName;
    private ImageView authorSex;
    private ImageView authorGrade;
    private TextView authorLabel;
    private ImageView authorIcon;

    /**
     * 金额
     */
    private TextView yuan1Button;
    private TextView yuan6Button;
    private TextView yuan9Button;
    private TextView yuan19Button;
    private TextView yuan66Button;
    /**
     * Free-entry amount field; whether its cursor is visible is how surePay tells that a custom
     * amount, not a preset, is active.
     */
    private EditText yuanEdit;

    /**
     * 支付方式
     */
    private LinearLayout balanceLayout;
    /**
     * Shows the balance string from the server, prefixed with "¥", or "¥0.00" when the server
     * sends none.
     */
    private TextView balanceText;
    private ImageView balanceCheck;
    private LinearLayout wechatLayout;
    private ImageView wechatCheck;
    private LinearLayout alipayLayout;
    private ImageView alipayCheck;
    private LinearLayout unionLayout;
    private ImageView unionCheck;
    private LinearLayout yiBaoLayout;
    private ImageView yiBaoCheck;

    /**
     * The confirm button; its listener in initEvent validates amount and balance before any order
     * is created.
     */
    private TextView surePay;

    /************************************************************************************************
     *
     *                                      data
     *
     ***********************************************************************************************/

    public static final String TAG = AppreciatePayActivity.class.getSimpleName();

    /**
     * Read from the "ID" intent extra that start() puts; identifies the author for both the info
     * and order requests.
     */
    private String appreciateId;
    /**
     * Order number returned by createAppreciateOrder; queryOrderStatus polls with it.
     */
    private String orderNo;
    /**
     * Taken from the status response's "orderid", or "merge_no" when that is empty or "0";
     * getPayInfo and checkPayStatus both use it.
     */
    private String orderId;
    private String defaultValue = "0";
    private boolean balanceEnough = false; // 零钱是否足够
    /**
     * Cleared when payWithBalance sends a request, and set back by the result branches, the
     * dialogs and payCallback; while false, a new pay request only shows a toast.
     */
    private boolean payReady = true; // 是否可发起支付
    /**
     * The 9.9 default matches preset 3, which initData selects.
     */
    private double amount = 9.9; // 赞赏金额
    /**
     * Stays 0 when the server sends an empty balance, so a balance payment of 1 yuan or more is
     * refused in surePay.
     */
    private double balance = 0;
    /**
     * Sent to the server as "payid", and decides which branch loadOrderDetail and handlePayResult
     * take.
     */
    private String payType = "2"; // 支付类型(2：零钱；4：微信；5：支付宝；6：银联；7：易宝)
    private AppreciateRepository presenter;
    /**
     * Shown once an order is created and dismissed when queryOrderStatus gets a final status; it
     * is separate from payLoadingDialog, which showLoading and dismissLoading manage.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog payLoadingDialog;
    private OrderDetail orderDetail;
    /**
     * Collects order id, balance and amounts, first from the status response and then from
     * getPayInfo; payWithBalance reads its fields for the request.
     */
    private PayOrderInfo payInfo;
    /**
     * Passed to DiDiPayUtil.payDirectly for SDK payments; success starts checkPayStatus polling,
     * while failure and order-ready only close the dialog and re-enable paying.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void onSuccess(PayStatus request, PayModel model, String result, String msg) {
            dismissLoading();
            payReady = true;
            startPolling();
        }

        @Override
        public void onFailure(PayStatus request, PayModel model, String result, String msg) {
            dismissLoading();
            payReady = true;
            Logger.debug(TAG, "result:" + result + "----msg:" + msg);
            if (!TextUtils.isEmpty(msg)) {
            }
        }

        // Clears the guard and the dialog without polling.
        @Override
        public void onOrderReady(String result, String msg, HashMap data) {
            payReady = true;
            dismissLoading();
        }
    };
    /**
     * Allows one automatic resend in payWithBalance's default branch; it is set false after that
     * resend and is not set true again in this class.
     */
    private boolean retryAllowed = true;

    /**
     * Serves both as the running total and as the next delay of startPolling; each run adds 5000.
     */
    private int pollElapsedMillis;
    /**
     * Only one timer is alive at a time, because startCountdown cancels any previous one.
     */
    private PayTimeoutTimer payTimer;
    /**
     * Read by PayTimeoutTimer.onFinish; queryOrderStatus sets it true on statuses "1" and "0", and
     * false while the status is still pending.
     */
    private boolean paySucceeded = false;
    /**
     * Lets the user wait 30 s for an order status before the network-failure toast.
     */
    private int timeoutMillis = 30000;
    /**
     * Kept as fields so that stopPolling can remove the pending runnable from the same handler.
     */
    private Handler handler;
    private Runnable pollRunnable;

    /**
     * 初始化（加载布局）
     */
    @Override
    public void initView() {
        Logger.info(TAG, "initView is run" + "赞赏支付");
        setContentView(R.layout.activity_appreciate_pay);
        // The title bar's back arrow goes through onBackPressed, so it too asks for confirmation
        // before leaving.
        TitleBarHelper.initTitleBar(AppreciatePayActivity.this, "赞赏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        appreciateLayout = (LinearLayout) findViewById(R.id.appreciate_ll);
        // Despite the field name, this is the title bar view.
        appreciateView = findViewById(R.id.titleBar);
        authorHeadIcon = (CircleImageView) findViewById(R.id.authorHeadIcon);
        authorName = (TextView) findViewById(R.id.authorName);
        authorSex = (ImageView) findViewById(R.id.authorSex);
        authorGrade = (ImageView) findViewById(R.id.authorGrade);
        authorLabel = (TextView) findViewById(R.id.authorLabel);
        authorIcon = (ImageView) findViewById(R.id.authorIcon);
        yuan1Button = (TextView) findViewById(R.id.yuan1);
        yuan6Button = (TextView) findViewById(R.id.yuan6_6);
        yuan9Button = (TextView) findViewById(R.id.yuan9_9);
        yuan19Button = (TextView) findViewById(R.id.yuan19);
        yuan66Button = (TextView) findViewById(R.id.yuan66);
        yuanEdit = (EditText) findViewById(R.id.yuanEdit);
        balanceLayout = (LinearLayout) findViewById(R.id.pay_balance_ll);
        balanceText = (TextView) findViewById(R.id.pay_balance);
        balanceCheck = (ImageView) findViewById(R.id.pay_balance_check);
        wechatLayout = (LinearLayout) findViewById(R.id.pay_wechat_ll);
        wechatCheck = (ImageView) findViewById(R.id.pay_wechat_check);
        alipayLayout = (LinearLayout) findViewById(R.id.pay_alipay_ll);
        alipayCheck = (ImageView) findViewById(R.id.pay_alipay_check);
        unionLayout = (LinearLayout) findViewById(R.id.pay_union_ll);
        unionCheck = (ImageView) findViewById(R.id.pay_union_check);
        yiBaoLayout = (LinearLayout) findViewById(R.id.pay_yi_bao_ll);
        yiBaoCheck = (ImageView) findViewById(R.id.pay_yi_bao_check);
        surePay = (TextView) findViewById(R.id.surePay); // 确定支付

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Stays hidden until getAuthorInfo succeeds, so the form cannot be used without author
        // data.
        appreciateLayout.setVisibility(View.GONE);
        orderDetail = new OrderDetail();
        payInfo = new PayOrderInfo();
        if (getIntent() != null) {
            appreciateId = getIntent().getStringExtra("ID");
        }
        // Must be created before loadAppreciateInfo, which uses it straight away.
        presenter = new AppreciateRepository(this);
        loadAppreciateInfo();
        // Preset 3 highlights the 9.9 button and sets amount to 9.9.
        selectAmount(3);
        // Highlights the balance option to match payType's default of "2".
        selectPayMethod(balanceCheck);
    }

    /**
     * 初始化事件
     */
    @Override
    public void initEvent() {
        // Each preset button sets the amount, closes the keyboard and hides the edit cursor; the
        // hidden cursor tells surePay not to re-read the text field.
        yuan1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAmount(1);
                hideKeyboard(yuanEdit);
                yuanEdit.setCursorVisible(false);
            }
        });
        yuan6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAmount(2);
                hideKeyboard(yuanEdit);
                yuanEdit.setCursorVisible(false);
            }
        });
        yuan9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAmount(3);
                hideKeyboard(yuanEdit);
                yuanEdit.setCursorVisible(false);
            }
        });
        yuan19Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAmount(4);
                hideKeyboard(yuanEdit);
                yuanEdit.setCursorVisible(false);
            }
        });
        yuan66Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAmount(5);
                hideKeyboard(yuanEdit);
                yuanEdit.setCursorVisible(false);
            }
        });
        // Tapping the field starts custom mode: amount becomes 0 until the text watcher parses
        // input, and the cursor is shown.
        yuanEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAmount(6);
                yuanEdit.setHint("1-200元");
                yuanEdit.setCursorVisible(true);
            }
        });
        yuanEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // onPause sets this flag, so the first focus change after it is skipped; otherwise
                // regaining focus on return would run selectAmount(6) and reset amount to 0.
                if (skipFocusChange) {
                    skipFocusChange = false;
                    return;
                }
                if (hasFocus) {
                    selectAmount(6);
                    yuanEdit.setHint("1-200元");
                    yuanEdit.setCursorVisible(true);
                }
            }
        });
        yuanEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps amount in step with the text: empty or unparsable text such as "." gives
                // 0, and anything above 200 is capped.
                String amountString = s.toString();
                if (!TextUtils.isEmpty(s)) {
                    double money;
                    try {
                        money = Double.parseDouble(amountString);
                    } catch (NumberFormatException e) {
                        amount = 0.0;
                        return;
                    }
                    if (money > 200) {
                        amount = 200;
                        // Rewriting the text calls afterTextChanged again with "200"; that parses
                        // to 200, takes the else branch and stops the loop. Example: typing "250"
                        // leaves amount at 200 and the field showing "200".
                        yuanEdit.setText("200");
                    } else {
                        amount = money;
                    }
                } else {
                    amount = 0.0;
                }
            }
        });
        // Each payment row highlights its own check icon, since selectPayMethod does not change
        // payType, and then sets the matching payType code.
        balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayMethod(balanceCheck);
                payType = "2";
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayMethod(wechatCheck);
                payType = "4";
            }
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayMethod(alipayCheck);
                payType = "5";
            }
        });

        unionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayMethod(unionCheck);
                payType = "6";
            }
        });

        yiBaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayMethod(yiBaoCheck);
                payType = "7";
            }
        });

        surePay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // In custom mode the text is parsed again here; blank text leaves amount as the
                // watcher set it.
                if (yuanEdit.isCursorVisible()) {
                    String amountString = yuanEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(amountString)) {
                        try {
                            amount = Double.parseDouble(amountString);
                        } catch (NumberFormatException e) {
                            amount = 0.0;
                        }
                    }
                }
                // Rejects amounts under 1, such as 0.5 or an empty custom field, which gives 0.
                if (amount < 1) {
                    ToastUtil.show(AppreciatePayActivity.this, "赞赏金额不能小于1元", Toast.LENGTH_SHORT);
                } else if ("2".equals(payType)) {
                    // The balance check is only made on the client and only for payType "2".
                    // Example: amount 9.9 with balance 5.0 shows the insufficient-balance toast,
                    // and no order is created.
                    if (amount > balance) {
                        ToastUtil.show(AppreciatePayActivity.this, "零钱不足,请选择其他支付方式", Toast.LENGTH_SHORT);
                    } else {
                        submitPayment();
                    }
                } else {
                    submitPayment();
                }
            }
        });
    }

    /**
     * Set in onPause and cleared by the next focus change; see the focus listener.
     */
    private boolean skipFocusChange = false;

    @Override
    protected void onPause() {
        super.onPause();
        skipFocusChange = true;
    }

    @Override
    protected void onDestroy() {
        // Removes the checkPayStatus runnable and the timeout timer, so neither fires after the
        // activity is gone.
        stopPolling();
        cancelCountdown();
        super.onDestroy();
    }

    /**
     * 向服务器请求
     */
    private void loadAppreciateInfo() {
        presenter.getAuthorInfo(appreciateId, appreciateView, new ResultCallback<AppreciateUser>() {

            @Override
            public void onSuccess(AppreciateUser user) {
                // The layout is shown on any success, even when user is null; in that case the
                // default views stay as they are.
                appreciateLayout.setVisibility(View.VISIBLE);
                if (user != null) {
                    ImageLoader2.loadImage(AppreciatePayActivity.this, user.getAvatar(), authorHeadIcon,
                            R.drawable.user_head, R.drawable.user_head);
                    authorName.setText(user.getName());
                    String sex = user.getSex();
                    // Sex "1" and "2" pick an icon; any other value hides it.
                    if ("1".equals(sex)) {
                        authorSex.setImageResource(R.drawable.xx_sex_man);
                        authorSex.setVisibility(View.VISIBLE);
                    } else if ("2".equals(sex)) {
                        authorSex.setImageResource(R.drawable.xx_sex_woman);
                        authorSex.setVisibility(View.VISIBLE);
                    } else {
                        authorSex.setVisibility(View.GONE);
                    }
                    // Grades "1" to "5" map to the drawables v0 to v4; any other grade leaves
                    // authorGrade unchanged.
                    switch (user.getGrade()) {
                        case "1":
                            authorGrade.setImageResource(R.drawable.v0);
                            break;
                        case "2":
                            authorGrade.setImageResource(R.drawable.v1);
                            break;
                        case "3":
                            authorGrade.setImageResource(R.drawable.v2);
                            break;
                        case "4":
                            authorGrade.setImageResource(R.drawable.v3);
                            break;
                        case "5":
                            authorGrade.setImageResource(R.drawable.v4);
                            break;
                    }
                    authorLabel.setText(user.getLabel());
                    // The authorIcon badge is shown only when the verified flag is "1".
                    if ("1".equals(user.getVerified())) {
                        authorIcon.setVisibility(View.VISIBLE);
                    } else {
                        authorIcon.setVisibility(View.GONE);
                    }
                    String balanceValue = user.getBalance();
                    if (TextUtils.isEmpty(balanceValue)) {
                        balanceText.setText("¥0.00");
                    } else {
                        balanceText.setText("¥" + balanceValue);
                        // balance is parsed only when the string is non-empty. Example: "12.50" is
                        // shown as "¥12.50" and gives balance 12.5.
                        balance = Double.valueOf(balanceValue);
                    }
                    // Only "1" counts as enough; any other value, including null, gives false.
                    if ("1".equals(user.getBalanceEnough())) {
                        balanceEnough = true;
                    } else {
                        balanceEnough = false;
                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(AppreciatePayActivity.this, msg, Toast.LENGTH_SHORT);
                // Keeps the form hidden after a failure, so the user cannot pay without author
                // data.
                appreciateLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 生成赞赏订单
     */
    private void submitPayment() {
        // The amount goes out as String.valueOf(double); for example 9.9 becomes "9.9" and preset
        // 19 becomes "19.0".
        presenter.createAppreciateOrder(appreciateId, String.valueOf(amount), null, new ResultCallback<String>() {
            @Override
            public void onSuccess(String orderNumber) {
                onOrderNo(orderNumber);
            }

            public void onOrderNo(String orderNumber) {
                // 保存orderNo
                orderNo = orderNumber;
                // Posting through the view runs the timer and dialog setup on the UI thread, and
                // it is skipped if the activity is already finishing.
                appreciateView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            paySucceeded = false;
                            startCountdown();
                            loadingDialog = new LoadingDialog(AppreciatePayActivity.this, getString(R.string.loading));
                            loadingDialog.show();
                        }
                    }
                });
                // Status polling starts at once and does not wait for the posted runnable.
                AppreciatePayActivity.this.queryOrderStatus();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.show(AppreciatePayActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * 访问服务器的接口是否支付成功
     */
    private void queryOrderStatus() {
        // Status "1" means the order is ready to pay and "3" ends the flow as success. "0" shows
        // the server's error. Any other status asks again after 5 s for as long as the activity is
        // not finishing.
        new OrderApi(AppreciatePayActivity.this).queryOrderStatus(orderNo, new DataCallback<JsonWrapper>() {
            @Override
            public void onResult(JsonWrapper json) {
                String info = json.getString("info");
                switch (json.getString("status")) {
                    case "1":
                        // Marking the order resolved keeps the timeout toast from appearing if the
                        // timer fires before cancelCountdown takes effect.
                        paySucceeded = true;
                        cancelCountdown();
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        } catch (Exception e) {

                        }
                        JsonWrapper data = new JsonWrapper(json.getJsonObject("data"));
                        orderId = data.getString("orderid");
                        // An empty or "0" order id falls back to the merge number, so later calls
                        // still have an id.
                        if (TextUtils.isEmpty(orderId) || "0".equals(orderId)) {
                            orderId = data.getString("merge_no");
                        }
                        orderDetail.setOrderType(data.getString("order_type")); // 订单模式
                        // Payment is only started after getPayInfo returns the amounts.
                        loadOrderDetail();
                        break;
                    case "0":
                        // Set true even though this is a failure, so the timeout toast does not
                        // show on top of the error dialog.
                        paySucceeded = true;
                        cancelCountdown();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        showErrorDialog(info); // 支付失败
                        break;
                    case "3":
                        cancelCountdown();
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        } catch (Exception e) {

                        }
                        JsonWrapper data1 = new JsonWrapper(json.getJsonObject("data"));
                        orderId = data1.getString("orderid");
                        if (TextUtils.isEmpty(orderId) || "0".equals(orderId)) {
                            orderId = data1.getString("merge_no");
                        }
                        // Status "3" skips getPayInfo, so payInfo only gets the order id here
                        // before onPaySuccess finishes the activity.
                        payInfo.setOrderId(orderId);
                        orderDetail.setOrderType(data1.getString("order_type")); // 订单模式
                        onPaySuccess(); // 支付成功
                        break;
                    default:
                        // Leaving this false lets the 30 s timer show its toast while polling goes
                        // on.
                        paySucceeded = false;
                        if (!isFinishing()) {
                            // Each retry is posted on a new Handler 5000 ms later, and it is
                            // skipped once the activity is finishing.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryOrderStatus();
                                }
                            }, 5000);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 获取订单详情并发起支付
     */
    private void loadOrderDetail() {
        // Copies the server's order detail into payInfo, then chooses how to pay based on payType.
        new OrderApi(this).getPayInfo(null, orderId, new ResultCallback<OrderDetail>() {
            @Override
            public void onSuccess(OrderDetail detail) {
                orderDetail = detail;
                payInfo.setOrderNo(detail.getOrderNo());
                payInfo.setOrderId(detail.getOrderId());
                payInfo.setBalance(detail.getBalance());
                payInfo.setRecharge(detail.getRecharge());
                payInfo.setPayAmount(detail.getAmount());
                payInfo.setTitle(detail.getTitle());
                // An empty pay id and the balance title are fixed values here.
                payInfo.setPayId("");
                payInfo.setPayTitle("使用零钱支付");
                payInfo.setPoint(detail.getPoint());
                payInfo.setCashPay(detail.getCashPay());
                payInfo.setPointPay(detail.getPointPay());
                payInfo.setBalanceLabel("零钱(¥" + detail.getRecharge() + ")");
                // Non-balance types need no password, so the request goes out with an empty one
                // that payWithBalance still encrypts.
                if (!"2".equals(payType)) {
                    payWithBalance("");
                } else if (ClientApplication.getInstance().getUserInfo().hasPayPassword()) {
                    // With a password set, a zero available balance stops here with a toast, and
                    // no dialog opens.
                    if (orderDetail.getAvailableBalance() != 0) {
                        new PasswordInputDialog(AppreciatePayActivity.this, payInfo, true, "",
                                false, new PasswordInputCallback(payInfo)).show();
                    } else {
                        ToastUtil.show(AppreciatePayActivity.this, "零钱余额不足", Toast.LENGTH_SHORT);
                    }
                } else {
                    // Without a pay password, the user is offered the password setup screen; the
                    // payment does not continue afterwards, so the user must tap pay again.
                    new ConfirmDialog(AppreciatePayActivity.this, "您还未设置支付密码,是否立即去设置", "取消", "现在去设置",
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(AppreciatePayActivity.this, PersonSetPayPassword.class);
                                    intent.putExtra("from", PersonSetPayPassword.fromReset);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCancel() {
                                }
                            }).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                showErrorDialog(msg);
            }
        });
    }

    /**
     * Used when the pay response says the result is not ready yet; it polls by token every 5 s
     * with no limit until a known status arrives or the activity finishes.
     */
    private void pollPayResult(final String token) {
        new OrderApi(AppreciatePayActivity.this).queryPayResult(token, new DataCallback<JsonWrapper>() {
            @Override
            public void onResult(JsonWrapper json) {
                final String info = json.getString("info");
                switch (json.getString("status")) {
                    case "1":
                        JsonWrapper data = new JsonWrapper(json.getJsonObject("data"));
                        handlePayResult(data);
                        break;
                    case "0":
                        showErrorDialog(info);
                        break;
                    case "2":
                        showPasswordError(info);
                        break;
                    case "3":
                        showRetryDialog(info);
                        break;
                    default:
                        if (!isFinishing()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pollPayResult(token);
                                }
                            }, 5000);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 提交支付请求
     *
     * @param password 支付密码
     */
    private void payWithBalance(String password) {
        // The guard is cleared first, and every result branch below sets it back, directly or
        // through the dialog helpers and handlePayResult.
        if (payReady) {
            payReady = false;
            showLoading();
            Map<String, String> map = new HashMap<String, String>();
            // The password is sent only in encrypted form; the non-balance path also encrypts the
            // empty string.
            String paymentPassword = CryptoUtils.encrypt(password);
            map.put("userid", ClientApplication.getInstance().getUserInfo().getUserId());
            map.put("orderid", payInfo.getOrderId());
            map.put("paymentpwd", paymentPassword);
            map.put("mt", "0");
            map.put("balance", payInfo.getBalance());
            map.put("recharge", payInfo.getRecharge());
            map.put("payid", payType); // 4：微信支付 5：支付宝支付 6：银联支付
            map.put("sync", "1");
            // Only payType 7 adds a return_url.
            if ("7".equals(payType)) {
                map.put("return_url", "smdd_yb_pay_result_success");
            }
            new OrderApi(AppreciatePayActivity.this).pay(map, new DataCallback<JsonWrapper>() {
                @Override
                public void onResult(JsonWrapper json) {
                    final String info = json.getString("info");
                    switch (json.getString("status")) {
                        case "1":
                            JsonWrapper data = new JsonWrapper(json.getJsonObject("data"));
                            // "0" in sync means the result is deferred, so it is polled by token;
                            // any other value carries the payment data now.
                            if ("0".equals(data.getString("sync"))) {
                                pollPayResult(data.getString("token"));
                            } else {
                                handlePayResult(data);
                            }
                            break;
                        case "0":
                            showErrorDialog(info);
                            break;
                        case "2":
                            showPasswordError(info);
                            break;
                        case "3":
                            showRetryDialog(info);
                            break;
                        // An unknown status triggers one automatic resend. payReady must be set
                        // back to true before the recursive call, or the guard would reject it.
                        // retryAllowed is set false after the call returns, so the next unknown
                        // status only resets the state.
                        default:
                            if (retryAllowed && !isFinishing()) {
                                dismissLoading();
                                payReady = true;
                                payWithBalance(password);
                                retryAllowed = false;
                            } else {
                                dismissLoading();
                                payReady = true;
                            }
                            break;
                    }
                }
            });
        } else {
            // Reached when a request is still in flight, such as on a second tap before the server
            // answers.
            ToastUtil.show(AppreciatePayActivity.this, "操作太频繁，请稍后重试", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 处理支付结果
     *
     * @param result 服务器返回的支付数据
     */
    private void handlePayResult(JsonWrapper result) {
        // The loading dialog from payWithBalance is closed first; the SDK branch for code 4
        // reopens one.
        dismissLoading();
        if (payType.equals("4")
                || payType.equals("5")
                || payType.equals("6")
                || payType.equals("7")) {
            // Type 7 opens YiBaoPayWebActivity with the server's "result" URL plus login
            // parameters, and re-enables paying at once.
            if (payType.equals("7")) {
                payReady = true;
                String url = result.getString("result");
                Intent intent = new Intent(AppreciatePayActivity.this, YiBaoPayWebActivity.class);
                intent.putExtra("url", UrlRouter.appendLoginParams(url));
                intent.putExtra("orderid", payInfo.getOrderId());
                intent.putExtra("type", "2");
                startActivity(intent);

            } else {
                // For types 4, 5 and 6, the "result" object holds the parameters for the matching
                // SDK model: 4 is weixin, 5 is zhifubaoLite and anything else is unionpay.
                JsonWrapper resultJson = new JsonWrapper(result.getJsonObject("result"));
                HashMap<String, String> paymentMap = new HashMap<String, String>();
                PayModel payModel = null;
                if (payType.equals("4")) {
                    payModel = PayModel.weixin;
                } else if (payType.equals("5")) {
                    payModel = PayModel.zhifubaoLite;
                } else {
                    payModel = PayModel.unionpay;
                }
                if (payModel == PayModel.weixin) {
                    paymentMap.put("order", resultJson.getString("id"));
                    paymentMap.put("appid", resultJson.getString("appid"));
                    paymentMap.put("mch_id", resultJson.getString("mch_id"));
                    paymentMap.put("prepay_id", resultJson.getString("prepay_id"));
                    paymentMap.put("key", resultJson.getString("key"));
                    paymentMap.put("amt", "2.0");
                    // For weixin, the dialog is shown again and stays until payCallback dismisses
                    // it.
                    showLoading();
                } else if (payModel == PayModel.zhifubaoLite) {
                    paymentMap.put("partner", resultJson.getString("partner"));
                    paymentMap.put("seller_id", resultJson.getString("seller_id"));
                    paymentMap.put("notify_url", resultJson.getString("notify_url"));
                    paymentMap.put("out_trade_no", resultJson.getString("out_trade_no"));
                    paymentMap.put("subject", resultJson.getString("subject"));
                    paymentMap.put("body", resultJson.getString("body"));
                    paymentMap.put("amt", resultJson.getString("total_fee"));
                    paymentMap.put("it_b_pay", resultJson.getString("it_b_pay"));
                } else if (payModel == PayModel.unionpay) {
                    paymentMap.put("tn", resultJson.getString("tn"));
                    paymentMap.put("amt", "2.0");
                }
                // The SDK reports back through payCallback; payReady stays false until one of its
                // methods runs.
                DiDiPayUtil.payDirectly(AppreciatePayActivity.this, paymentMap, payModel, payCallback);
            }
        } else {
            // Balance payments need no SDK step, so the server is polled through checkPayStatus to
            // confirm.
            payReady = true;
            startPolling();
        }
    }

    /**
     * 零钱支付输入密码回调
     */
    class PasswordInputCallback implements PasswordInputDialog.PasswordListener {

        /**
         * The constructor argument is not stored; payWithBalance reads the activity's own payInfo.
         */
        public PasswordInputCallback(PayOrderInfo payInfo) {

        }

        @Override
        public void onPasswordEntered(String password) {
            // The entered password goes into the same request path as the other payment types.
            payWithBalance(password);
        }

        @Override
        public void onReinput() {

        }

        @Override
        public void onForgetPassword() {

        }
    }

    /**
     * Handles status "2": it re-enables paying and offers the security settings through the
     * dialog's confirm button.
     */
    private void showPasswordError(String msg) {
        dismissLoading();
        payReady = true;
        new ConfirmDialog(this, msg, "取消", "忘记密码", new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onConfirm() {
                openPaySecuritySettings();
            }

            @Override
            public void onCancel() {

            }

        }).show();
    }

    /**
     * Handles status "3": the dialog's first button, which routes to onCancel, reopens the
     * password dialog, and confirm opens the security settings.
     */
    private void showRetryDialog(String msg) {
        dismissLoading();
        payReady = true;
        new ConfirmDialog(this, msg, "重新输入", "忘记密码", new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onCancel() {
                new PasswordInputDialog(AppreciatePayActivity.this, payInfo,
                        true, "", false, new PasswordInputCallback(
                        payInfo)).show();
            }

            @Override
            public void onConfirm() {
                openPaySecuritySettings();
            }

        }).show();
    }

    /**
     * Shared by both password dialogs; it opens PersonSetSecurity with fromLoginInfo.
     */
    private void openPaySecuritySettings() {
        Intent intent = new Intent(this, PersonSetSecurity.class);
        intent.putExtra("from", PersonSetSecurity.fromLoginInfo);
        startActivity(intent);
    }

    /**
     * Closes the pay dialog and re-enables paying before showing the message, so the user can try
     * again.
     */
    private void showErrorDialog(String msg) {

        dismissLoading();
        payReady = true;
        new MessageDialog(AppreciatePayActivity.this, "", msg, "确定",
                new MessageDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                    }
                }).show();
    }

    /**
     * Tells EventBus subscribers of "indexZan" that a tip went through, then closes this screen.
     */
    private void onPaySuccess() {
        EventBus.getInstance().post("indexZan", Boolean.valueOf(true));
        finish();
    }

    /**
     * Paired with dismissLoading; the dialog is built fresh on each call.
     */
    private void showLoading() {

        payLoadingDialog = new LoadingDialog(AppreciatePayActivity.this, getString(R.string.loading));
        payLoadingDialog.show();
    }

    /**
     * Checks for null and for whether the dialog is showing, so it can be called when no dialog is
     * up; the reference is cleared after dismissal.
     */
    private void dismissLoading() {
        if (payLoadingDialog != null && payLoadingDialog.isShowing()) {
            payLoadingDialog.dismiss();
            payLoadingDialog = null;
        }
    }

    /**
     * Types 1 to 5 are the presets 1, 6.6, 9.9, 19 and 66; type 6 is custom mode and sets amount
     * to 0 until text is parsed. Other values clear all highlights but keep amount.
     */
    private void selectAmount(int type) {
        yuan1Button.setSelected(type == 1);
        yuan6Button.setSelected(type == 2);
        yuan9Button.setSelected(type == 3);
        yuan19Button.setSelected(type == 4);
        yuan66Button.setSelected(type == 5);
        yuanEdit.setSelected(type == 6);

        switch (type) {
            case 1:
                amount = 1.0;
                break;

            case 2:
                amount = 6.6;
                break;

            case 3:
                amount = 9.9;
                break;

            case 4:
                amount = 19.0;
                break;

            case 5:
                amount = 66.0;
                break;

            case 6:
                amount = 0.0;
                break;

            default:
                break;
        }
    }

    /**
     * All five icons are greyed, then only v is highlighted; null leaves all of them grey. payType
     * is set by the callers, not here.
     */
    private void selectPayMethod(ImageView v) {
        balanceCheck.setImageResource(R.drawable.pay_sel_btn_gray);
        wechatCheck.setImageResource(R.drawable.pay_sel_btn_gray);
        alipayCheck.setImageResource(R.drawable.pay_sel_btn_gray);
        unionCheck.setImageResource(R.drawable.pay_sel_btn_gray);
        yiBaoCheck.setImageResource(R.drawable.pay_sel_btn_gray);

        if (v != null) {
            v.setImageResource(R.drawable.pay_sel_btn);
        }
    }

    /**
     * Back always asks first; only the confirm button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        DialogUtils.createConfirmDialog(AppreciatePayActivity.this, "是否放弃赞赏", "否", "是",
                new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                finish();
            }
        }).show();
    }

    /**
     * Puts the author id under "ID", which initData reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, AppreciatePayActivity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    /**
     * 等待回调超时时间
     */
    private void startCountdown() {
        // Replaces any running timer, so repeated orders never leave two timers counting.
        if (payTimer != null) {
            payTimer.cancel();
        }
        // Runs for timeoutMillis (30000 ms) with 1 s ticks; the ticks do nothing.
        payTimer = new PayTimeoutTimer(timeoutMillis, 1000);
        payTimer.start();
    }

    /**
     * Also clears the field, so a second call does nothing.
     */
    private void cancelCountdown() {
        if (payTimer != null) {
            payTimer.cancel();
            payTimer = null;
        }
    }

    /**
     * Only its finish matters: if no status has resolved by then, it shows a network-failure
     * toast, and polling is not stopped.
     */
    class PayTimeoutTimer extends CountDownTimer {

        public PayTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (!paySucceeded) {
                ToastUtil.show(AppreciatePayActivity.this, "支付失败，请检查网络", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * The first check runs after 20 ms, and each later delay equals pollElapsedMillis: 5000, 10000
     * and so on. Run k sets the counter to 5000k and reschedules only below 180000, so at most 36
     * checks run after a fresh start.
     */
    private void startPolling() {
        handler = new Handler();
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                checkPayStatus();
                pollElapsedMillis += 5000;
                if (pollElapsedMillis < 180000) {
                    // 每次查询间隔递增5秒，累计不超过180秒
                    handler.postDelayed(this, pollElapsedMillis);
                }
            }
        };
        // The short first delay puts the first check almost right after the SDK or balance result.
        handler.postDelayed(pollRunnable, 20);
    }

    /**
     * Removes only the runnable still pending on the current handler.
     */
    private void stopPolling() {
        if (handler != null && pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }
    }

    /**
     * Uses orderId from the status step. Any value reaching onResult stops polling and goes to
     * onPaySuccess without paymentId being read.
     */
    private void checkPayStatus() {
        new OrderApi(AppreciatePayActivity.this).checkPayStatus(orderId, new DataCallback<String>() {
            @Override
            public void onResult(String paymentId) {
                onPollDone(paymentId);
            }

            public void onPollDone(String paymentId) {
                stopPolling();
                onPaySuccess();
            }
        });
    }

}
