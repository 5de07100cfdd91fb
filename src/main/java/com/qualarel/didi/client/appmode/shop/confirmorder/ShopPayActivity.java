/*
 * Drives a checkout screen: it fetches an order's payment details, lets the user combine an
 * optional mt deduction with one payment method, submits the payment, and then opens the result
 * page or a third-party payment step. start() picks one of two entry modes. With SYNC "0" the
 * screen first polls the order status by token every 5 seconds, with a 30-second warning timer.
 * With SYNC "1" it loads the payment details for an order id at once. payInfo holds the server's
 * figures and availability flags, while payOrder carries the chosen pay id and the values sent
 * with the payment request; the payReady flag lets only one payment request run at a time and is
 * reopened by the result paths, such as dialogs, the result page and the pay callback.
 */
package com.qualarel.didi.client.appmode.shop.confirmorder;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.screen.ScreenUtils;
import com.qualarel.didi.client.appmode.my.order.OrderNew;
import com.qualarel.didi.client.appmode.my.purse.PersonSetPayPassword;
import com.qualarel.didi.client.appmode.my.purse.PersonSetSecurity;
import com.qualarel.didi.client.appmode.my.purse.Recharge;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;
import com.qualarel.didi.client.appmode.shop._beans.OrderDetail;
import com.qualarel.didi.client.appmode.shop._beans.PayOrderInfo;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.request.DataCallback;
import com.qualarel.didi.client.common.listener.SafeClickListener;
import com.qualarel.didi.client.common.utils.DialogUtils;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.LoadingDialog;
import com.qualarel.didi.client.common.views.MessageDialog;
import com.qualarel.didi.client.common.views.PasswordInputDialog;
import com.qualarel.didi.client.common.views.ProgressDialog;
import com.qualarel.didi.client.common.views.StatusToast;
import com.qualarel.didi.client.common.views.ToastUtil;
import com.qualarel.didi.client.web.webview.UrlRouter;
import com.qualarel.didi.client.web.webview.YiBaoPayWebActivity;
import com.qualarel.didi.payment.model.PayModel;
import com.qualarel.didi.payment.pay.contract.PayCallback;
import com.qualarel.didi.payment.pay.contract.PayStatus;
import com.qualarel.didi.payment.pay.util.DiDiPayUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

// 商城支付界面管理类
public class ShopPayActivity extends BaseActivity implements View.OnClickListener {
    /** 支付方案选择容器 */
    private LinearLayout payContainer;
    /** 价格 */
    private TextView totalText;
    /** 抵扣 */
    private TextView mtTotalText;
    /** 实际支付 */
    private TextView realTotalText;
    /** 马蹄方式支付 */
    private LinearLayout mtLayout;
    /** 余额方式支付 */
    private LinearLayout balanceLayout;
    /** 蒂蒂币支付 */
    private LinearLayout ddbLayout;
    /** 微信支付 */
    private LinearLayout wechatLayout;
    /** 支付宝支付 */
    private LinearLayout alipayLayout;
    /** 银联支付 */
    private LinearLayout unionLayout;
    /** 易宝支付 */
    private LinearLayout yiBaoLayout;
    /** 可用马蹄 */
    private TextView mtText;
    /** 马蹄抵扣金额 */
    private TextView mtDeductText;
    /** 余额 */
    private TextView balanceText;
    /** 蒂蒂币 */
    private TextView ddbText;
    /** 蒂蒂币充值 */
    private TextView ddbRechargeText;
    /** 马蹄方式选择 */
    private ImageView mtCheck;
    /** 余额方式支付 */
    private ImageView balanceCheck;
    /** 蒂蒂币支付 */
    private ImageView ddbCheck;
    /** 微信支付 */
    private ImageView wechatCheck;
    /** 支付宝支付 */
    private ImageView alipayCheck;
    /** 银联支付 */
    private ImageView unionCheck;
    /** 易宝支付 */
    private ImageView yiBaoCheck;
    /** 支付按钮 */
    private TextView payButton;
    /** token */
    private String token;
    /** 是否使用马蹄 */
    private boolean mtSelected;
    /** 支付监听 */
    private PayCallback payCallback;

    /**
     * Created by showLoading and cleared by dismissLoading; a null value means no loading dialog
     * is being tracked, so a second dismissLoading call does nothing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Only created in SYNC "0" mode, inside the runnable posted from initData, so it stays null
     * until that runnable runs; the status callbacks wrap their use of it in a try block for that
     * reason.
     */
    private ProgressDialog progressDialog;

    /** 支付信息 */
    private PayOrderInfo payOrder;
    /**
     * Starts as an empty OrderDetail, so its order type is empty until the status poll or
     * loadPayInfo fills it; loadPayInfo replaces the whole object with the server's copy, and
     * onBackPressed reads an empty order type as the load not being finished.
     */
    private OrderDetail payInfo;

    /** 价格格式 */
    private DecimalFormat moneyFormat;
    /** 充值之后是否重新请求数据 */
    private boolean needRefresh;
    /** 是否已经请求完成 */
    private boolean queryDone;
    /** 支付是否可执行 */
    private boolean payReady;
    /** 支付超时计时器 */
    private PayTimeoutTimer payTimer;
    // 支付标志（是否需要同步执行）
    private String syncMode;
    /** 订单ID */
    private String orderId;
    /** 支付订单类型 */
    private String payType;
    /** 是否允许自动重试一次 */
    private boolean retryAllowed = true;

    // 支付超时时间
    private int timeoutMillis = 30 * 1000;    // 30 * 1s = 30s

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void initView() {
        // The fields bound here are read by initData, setListeners and every later step, so they
        // must be bound before any of those run.
        setContentView(com.qualarel.didi.client.R.layout.activity_shop_pay);
        TitleBarHelper.setup(this, "收银台", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        payContainer = (LinearLayout) findViewById(com.qualarel.didi.client.R.id.pay_ll);
        // 总金额
        totalText = (TextView) findViewById(com.qualarel.didi.client.R.id.pay_total);
        // 马蹄抵扣
        mtTotalText = (TextView) findViewById(com.qualarel.didi.client.R.id.pay_mt_total);
        // 实际支付
        realTotalText = (TextView) findViewById(com.qualarel.didi.client.R.id.pay_real_total);

        mtLayout = (LinearLayout) findViewById(com.qualarel.didi.client.R.id.pay_mt_ll);
        balanceLayout = (LinearLayout) findViewById(com.qualarel.didi.client.R.id.pay_balance_ll);
        ddbLayout = (LinearLayout) findViewById(com.qualarel.didi.client.R.id.pay_ddb_ll);
        wechatLayout = (LinearLayout) findViewById(com.qualarel.didi.client.R.id.pay_wechat_ll);
        alipayLayout = (LinearLayout) findViewById(com.qualarel.didi.client.R.id.pay_alipay_ll);
        unionLayout = (LinearLayout) findViewById(com.qualarel.didi.client.R.id.pay_union_ll);
        yiBaoLayout = (LinearLayout) findViewById(com.qualarel.didi.client.R.id.pay_yi_bao_ll);

        mtText = (TextView) findViewById(com.qualarel.didi.client.R.id.pay_mt);
        mtDeductText = (TextView) findViewById(com.qualarel.didi.client.R.id.pay_mt_dikou);
        balanceText = (TextView) findViewById(com.qualarel.didi.client.R.id.pay_balance);
        ddbText = (TextView) findViewById(com.qualarel.didi.client.R.id.pay_ddb);
        ddbRechargeText = (TextView) findViewById(com.qualarel.didi.client.R.id.pay_ddb_chongzhi);

        mtCheck = (ImageView) findViewById(com.qualarel.didi.client.R.id.pay_mt_check);
        balanceCheck = (ImageView) findViewById(com.qualarel.didi.client.R.id.pay_balance_check);
        ddbCheck = (ImageView) findViewById(com.qualarel.didi.client.R.id.pay_ddb_check);
        wechatCheck = (ImageView) findViewById(com.qualarel.didi.client.R.id.pay_wechat_check);
        alipayCheck = (ImageView) findViewById(com.qualarel.didi.client.R.id.pay_alipay_check);
        unionCheck = (ImageView) findViewById(com.qualarel.didi.client.R.id.pay_union_check);
        yiBaoCheck = (ImageView) findViewById(com.qualarel.didi.client.R.id.pay_yi_bao_check);

        payButton = (TextView) findViewById(com.qualarel.didi.client.R.id.pay_dopay);
        // Changes the existing LayoutParams object in place, so the height comes from ScreenUtils
        // scaling of 90 instead of the layout file.
        payButton.getLayoutParams().height = ScreenUtils.getScaledSize(90);
    }

    @Override
    public void initData() {
        // 先隐藏，获取支付信息后再显示
        payContainer.setVisibility(View.GONE);
        // The pattern keeps at least one integer digit and exactly two decimals, e.g. 80 becomes
        // "80.00" and 5.5 becomes "5.50".
        moneyFormat = new DecimalFormat("#####0.00");
        payOrder = new PayOrderInfo();
        // An empty pay id means no method is chosen; the pay button's click handler checks exactly
        // this before anything else.
        payOrder.setPayId("");
        payInfo = new OrderDetail();

        // The SYNC extra holds the entry mode set by start(); any value other than "0" or "1"
        // starts no request, so the pay container stays hidden.
        syncMode = getIntent().getStringExtra("SYNC");
        if ("0".equals(syncMode)) {
            // 非同步支付方式，需要先轮询订单状态，成功后再加载支付信息
            findViewById(com.qualarel.didi.client.R.id.loPSCTop).post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        queryDone = false;
                        startTimeout();
                        progressDialog = new ProgressDialog(ShopPayActivity.this, ShopPayActivity.this, "正在努力加载中");
                        progressDialog.attachTo(findViewById(com.qualarel.didi.client.R.id.loPSCTop));
                        progressDialog.start();
                    }

                }
            });
            // In this mode the TOKEN extra identifies the pending order for the status poll; the
            // order id itself only arrives in the poll's reply.
            token = getIntent().getStringExtra("TOKEN");
            queryOrderStatus();
        } else if ("1".equals(syncMode)) {
            // 如果同步支付模式，直接加载支付信息
            orderId = getIntent().getStringExtra("ORDER_ID");
            // In SYNC "1" mode start() put the order id under ORDER_ID, so the details load at
            // once, with no timer or progress dialog.
            loadPayInfo();
        }
        // Neither request method above reads payType; it is used later by the back handler,
        // showPayResult and the pay id 7 web flow.
        payType = getIntent().getStringExtra("TYPE");
    }

    @Override
    public void setListeners() {
        // Every payment row and the ddb recharge link share onClick, which tells them apart by
        // view id.
        mtLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        ddbLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        unionLayout.setOnClickListener(this);
        yiBaoLayout.setOnClickListener(this);
        ddbRechargeText.setOnClickListener(this);
        // 支付
        payButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Re-arms the single automatic retry that the default branch of payWithPassword
                // may spend.
                retryAllowed = true;
                // Nothing is submitted until a method is picked; the pay id is reset to empty by
                // loadPayInfo and by the deselect paths in selectPayType.
                if (TextUtils.isEmpty(payOrder.getPayId())) {
                    ToastUtil.show(ShopPayActivity.this, "请选择支付方式", Toast.LENGTH_SHORT);
                } else {
                    MemberModel loginUser = ClientApplication.getInstance().getLoginUser();
                    if (ClientApplication.getInstance().isNetworkAvailable()) {
                        // Only pay id 2, the balance method, asks for the payment password; every
                        // other id goes to payWithPassword with an empty string, which is still
                        // encrypted and sent.
                        if ("2".equals(payOrder.getPayId())) {
                            if (loginUser.hasPayPassword()) {
                                // Exact comparison with 0.00: any nonzero balance amount, however
                                // small, opens the password dialog, and only exactly zero shows
                                // the insufficient-balance toast.
                                if (payInfo.getBalanceAmount() != 0.00) {
                                    new PasswordInputDialog(ShopPayActivity.this, payOrder, true, "", false, new PasswordInputCallback(payOrder)).show();
                                } else {
                                    ToastUtil.show(ShopPayActivity.this, "零钱余额不足", Toast.LENGTH_SHORT);
                                }
                            } else {
                                // Without a pay password the user is offered the set-password
                                // screen instead; nothing is submitted and the current selection
                                // is kept.
                                new ConfirmDialog(ShopPayActivity.this, "您还未设置支付密码,是否立即去设置", "取消", "现在去设置", new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onConfirm() {
                                        Intent intent = new Intent(ShopPayActivity.this, PersonSetPayPassword.class);
                                        intent.putExtra("from", PersonSetPayPassword.fromReset);
                                        startActivity(intent);
                                    }
                                }).show();
                            }
                        } else {
                            payWithPassword("");
                        }
                    } else {
                        // With no network no request is attempted, and payReady is left as it was.
                        StatusToast.show(ShopPayActivity.this, getString(com.qualarel.didi.client.R.string.network_time_out), 0, StatusToast.ToastStyle.LOAD_FAILURE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The balance and ddb rows accept a tap only when their balance covers the order, judged
        // with or without the mt deduction according to mtSelected; the mt row requires
        // isMtUsable, and the online rows have no such check.
        switch (v.getId()) {
            case com.qualarel.didi.client.R.id.pay_mt_ll:
                if (payInfo.isMtUsable()) {
                    selectPayType("1", mtCheck);
                }
                break;
            case com.qualarel.didi.client.R.id.pay_balance_ll:
                if ((mtSelected && payInfo.isBalanceEnoughWithMt()) || (!mtSelected && payInfo.isBalanceEnough())) {
                    selectPayType("2", balanceCheck);
                }
                break;
            case com.qualarel.didi.client.R.id.pay_ddb_ll:
                if ((mtSelected && payInfo.isDdbEnoughWithMt()) || (!mtSelected && payInfo.isDdbEnough())) {
                    selectPayType("3", ddbCheck);
                }
                break;
            case com.qualarel.didi.client.R.id.pay_wechat_ll:
                selectPayType("4", wechatCheck);
                break;
            case com.qualarel.didi.client.R.id.pay_alipay_ll:
                selectPayType("5", alipayCheck);
                break;
            case com.qualarel.didi.client.R.id.pay_union_ll:
                selectPayType("6", unionCheck);
                break;
            case com.qualarel.didi.client.R.id.pay_yi_bao_ll:
                selectPayType("7", yiBaoCheck);
                break;
            case com.qualarel.didi.client.R.id.pay_ddb_chongzhi:
                // Opens the recharge screen with the amount the order reports, and sets
                // needRefresh so that onResume reloads the payment details, including the ddb
                // balance text, when the user comes back.
                Intent intent = new Intent(ShopPayActivity.this, Recharge.class);
                intent.putExtra("Recharge", payInfo.getRechargeAmount());
                startActivity(intent);
                needRefresh = true;
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog left open while another screen or payment app was in front,
        // e.g. the one shown in the pay id 4 branch of handlePayResult.
        dismissLoading();
        if (needRefresh) {
            // needRefresh is cleared right after the reload starts, so later resumes do not reload
            // again.
            loadPayInfo();
            needRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here keeps its onFinish from showing the network toast after the
        // screen is gone.
        cancelTimeout();
    }

    @Override
    public void onBackPressed() {
        // Leaving always asks for confirmation first; choosing the cancel button keeps the screen
        // open with its state unchanged.
        DialogUtils.createConfirmDialog(this, "是否放弃支付", "否", "是", new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // An empty order type means neither the status poll nor loadPayInfo has set it
                // yet, so the screen just closes without opening an order page.
                if (TextUtils.isEmpty(payInfo.getOrderType())) {
                    // 数据请求未完成
                    Logger.debug("ShopPayActivity", "数据请求未完成，直接返回");
                } else if ("2".equals(payInfo.getOrderType())) {
                    // 送礼支付
                    Logger.debug("ShopPayActivity", "送礼支付，跳转礼物订单页面");
                    Intent intent = new Intent();
                    intent.setClass(ShopPayActivity.this, OrderNew.class);
                    intent.putExtra("is_from_pay", true);
                    intent.putExtra("index", 1);
                    // CLEAR_TOP together with SINGLE_TOP brings back an existing OrderNew instance
                    // and closes the screens above it, instead of stacking a new one; index 1
                    // selects the tab used for gift orders.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    // payType "0" opens OrderNew at index 0 and "1" at index 2; any other payType
                    // opens no page and only finishes.
                    if ("0".equals(payType) || "1".equals(payType)) {
                        Logger.debug("ShopPayActivity", "订单支付，跳订单页面");
                        Intent intent = new Intent();
                        // 按订单类型选择订单页
                        if("0".equals(payType))
                        {
                            intent.setClass(ShopPayActivity.this, OrderNew.class);
                            intent.putExtra("index",0);
                        }else{
                            intent.setClass(ShopPayActivity.this, OrderNew.class);
                            intent.putExtra("index",2);
                        }
                        intent.putExtra("isformMallOrder",payType);
                        intent.putExtra("is_from_pay",true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }
                // finish runs on every confirm path, after any navigation has been started.
                finish();
            }
        }).show();
    }

    /**
     * @param type    类型(1-马蹄,2-余额,3-蒂蒂币,4-微信,5-支付宝,6-银联,7-易宝)
     * @param imgView 按钮
     */
    private void selectPayType(String type, ImageView imgView) {
        // Type "1" is a toggle layered on top of the chosen method, not an exclusive choice,
        // unless the mt deduction pays the whole order; every other type replaces the current
        // selection.
        if ("1".equals(type)) {
            mtSelected = !mtSelected;
            if (mtSelected) {
                mtCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_btn);
                mtTotalText.setText("-￥" + payInfo.getMtDeduct());
                // Real total is the total amount minus the mt deduct amount; e.g. 100 with a
                // deduction of 20 shows "￥80.00".
                realTotalText.setText("￥" + moneyFormat.format(payInfo.getTotalAmount() - payInfo.getMtDeductAmount()));
                // 使用马蹄时限制支付方式
                if (payInfo.isMtFullPay()) {
                    // When mt covers everything, pay id "1" becomes the only choice: the button
                    // turns active and every other check mark is hidden, so no second method can
                    // appear selected.
                    payOrder.setPayId("1");
                    payButton.setBackgroundResource(com.qualarel.didi.client.R.drawable.selector_common_btn_bg_pink_solid_no_corners);
                    setPayOptionsVisible(false);
                }
            } else {
                mtCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_btn_gray);
                mtTotalText.setText("-￥0.00");
                // Deselecting restores the undiscounted total as text read from getTotalPrice, not
                // a recomputed figure.
                realTotalText.setText("￥" + payInfo.getTotalPrice());
                // 取消马蹄时可以有更多支付选择
                if (payInfo.isMtFullPay()) {
                    // Undoing a full mt payment clears pay id "1", greys the button and shows the
                    // other checks again, so the user must pick a method anew.
                    payOrder.setPayId("");
                    payButton.setBackgroundResource(com.qualarel.didi.client.R.color.color_e6e6e6);
                    setPayOptionsVisible(true);
                }
            }
            // After each toggle the balance row is judged again for the new mt state. For example,
            // if the balance is enough only with mt, and balance was chosen, unticking mt marks
            // the row insufficient and clears pay id "2".
            if ((mtSelected && payInfo.isMtFullPay()) || (mtSelected && payInfo.isBalanceEnoughWithMt()) || (!mtSelected && payInfo.isBalanceEnough())) {
                balanceText.setText("(￥" + payInfo.getBalance() + ")");
                if ("2".equals(payOrder.getPayId())) {
                    balanceCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_btn);
                } else {
                    balanceCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_btn_gray);
                }
            } else {
                balanceText.setText("(余额不足：￥" + payInfo.getBalance() + ")");
                balanceCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_none);
                if ("2".equals(payOrder.getPayId())) {
                    payOrder.setPayId("");
                    payButton.setBackgroundResource(com.qualarel.didi.client.R.color.color_e6e6e6);
                }
            }

            // Same rule for ddb. The recharge link shows only while ddb is insufficient, and the
            // check stays hidden while mt pays the whole order.
            if ((mtSelected && payInfo.isMtFullPay()) || (mtSelected && payInfo.isDdbEnoughWithMt()) || (!mtSelected && payInfo.isDdbEnough())) {
                ddbText.setText("(￥" + payInfo.getDdbBalance() + ")");
                ddbRechargeText.setVisibility(View.GONE);
                if (mtSelected && payInfo.isMtFullPay()) {
                    ddbCheck.setVisibility(View.GONE);
                } else {
                    ddbCheck.setVisibility(View.VISIBLE);
                }
                if ("3".equals(payOrder.getPayId())) {
                    ddbCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_btn);
                } else {
                    ddbCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_btn_gray);
                }
            } else {
                ddbText.setText("(余额不足：￥" + payInfo.getDdbBalance() + ")");
                ddbRechargeText.setVisibility(View.VISIBLE);
                ddbCheck.setVisibility(View.GONE);
                if ("3".equals(payOrder.getPayId())) {
                    payOrder.setPayId("");
                    payButton.setBackgroundResource(com.qualarel.didi.client.R.color.color_e6e6e6);
                }
            }
        } else {
            // A non-mt type is ignored while mt pays the whole order, and tapping the already
            // chosen method changes nothing; tapping another one switches the pay id, moves the
            // check mark and activates the button.
            if ((!mtSelected || !payInfo.isMtFullPay()) && (!payOrder.getPayId().equals(type))) {
                payOrder.setPayId(type);
                resetPayChecks(imgView);
                payButton.setBackgroundResource(com.qualarel.didi.client.R.drawable.selector_common_btn_bg_pink_solid_no_corners);
            }
        }
    }

    /**
     * Greys every check mark and then marks the given one; balance and ddb are greyed only when
     * currently usable, so their insufficient marks set elsewhere remain. Passing null only
     * clears.
     */
    private void resetPayChecks(ImageView checked) {
        if ((mtSelected && payInfo.isMtFullPay()) || (mtSelected && payInfo.isBalanceEnoughWithMt()) || (!mtSelected && payInfo.isBalanceEnough())) {
            balanceCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_btn_gray);
        }
        if ((mtSelected && payInfo.isMtFullPay()) || (mtSelected && payInfo.isDdbEnoughWithMt()) || (!mtSelected && payInfo.isDdbEnough())) {
            ddbCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_btn_gray);
        }
        wechatCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_btn_gray);
        alipayCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_btn_gray);
        unionCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_btn_gray);
        yiBaoCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_btn_gray);
        if (checked != null) {
            checked.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_btn);
        }
    }

    private void setPayOptionsVisible(boolean visible) {
        // Clearing the marks first means no method appears chosen, whichever way the visibility
        // goes.
        resetPayChecks(null);

        if (visible) {
            balanceCheck.setVisibility(View.VISIBLE);
            // The ddb check comes back only when ddb covers the order for the current mt state,
            // matching the rule for the recharge link.
            if ((mtSelected && payInfo.isDdbEnoughWithMt()) || (!mtSelected && payInfo.isDdbEnough())) {
                ddbCheck.setVisibility(View.VISIBLE);
            }
            wechatCheck.setVisibility(View.VISIBLE);
            alipayCheck.setVisibility(View.VISIBLE);
            unionCheck.setVisibility(View.VISIBLE);
            yiBaoCheck.setVisibility(View.VISIBLE);
        } else {
            balanceCheck.setVisibility(View.GONE);
            ddbCheck.setVisibility(View.GONE);
            wechatCheck.setVisibility(View.GONE);
            alipayCheck.setVisibility(View.GONE);
            unionCheck.setVisibility(View.GONE);
            yiBaoCheck.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        // dismissLoading only closes the dialog held in this field, so each showLoading needs a
        // dismissLoading before the next showLoading.
        loadingDialog = new LoadingDialog(this, getString(com.qualarel.didi.client.R.string.loading));
        loadingDialog.show();
    }

    private void dismissLoading() {
        // The isShowing check lets the several result paths and onResume all call this with no
        // effect when no dialog is up.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    // 打开支付安全设置
    private void openPaySecuritySettings() {
        // Reached from the forget-password choice in both password error dialogs.
        Intent intent = new Intent(ShopPayActivity.this, PersonSetSecurity.class);
        intent.putExtra("from", PersonSetSecurity.fromLoginInfo);
        startActivity(intent);
    }

    /**
     * 显示支付结果页面
     */
    private void showPayResult() {
        // Passes the order id, pay type and order type to the result screen and closes this one,
        // so going back does not return to the cashier.
        ShopPayResultActivity.start(this, payOrder.getOrderId(), payType, payInfo.getOrderType());
        finish();
    }

    // 处理支付请求结果
    private void handlePayResult(JsonWrapper resultPython) {
        // Receives the data object of a successful pay or pay-status reply. Pay ids 4 to 7 still
        // need a third-party step, while any other id goes straight to the result page.
        dismissLoading();
        // 其它支付方式需要向支付平台请求
        // 判断如果是易宝支付的话则跳到一个H5页面
        if (payOrder.getPayId().equals("4") || payOrder.getPayId().equals("5") || payOrder.getPayId().equals("6") || payOrder.getPayId().equals("7")) {
            if (payOrder.getPayId().equals("7")) {

                // Pay id 7 reopens payReady at once and hands the reply's result string, with
                // login parameters appended by UrlRouter, to a web screen along with the order id,
                // pay type and order type.
                payReady = true;
                String html = resultPython.getString("result");
                Intent intent = new Intent(ShopPayActivity.this, YiBaoPayWebActivity.class);
                intent.putExtra("url", UrlRouter.appendLoginParams(html));
                intent.putExtra("orderid", payOrder.getOrderId());
                intent.putExtra("type", payType);
                intent.putExtra("order_type", payInfo.getOrderType());
                startActivity(intent);

                return;
            } else {
                // For ids 4 to 6 the result field is an object whose keys depend on the channel;
                // they are copied into the map passed with the chosen PayModel.
                JsonWrapper resultJava = new JsonWrapper(resultPython.getJsonObject("result"));
                HashMap<String, String> map = new HashMap<>();
                PayModel model;
                // Pay id 4 maps to weixin and 5 to zhifubaoLite; id 6 is the only remaining case
                // here and maps to unionpay.
                if (payOrder.getPayId().equals("4")) {
                    model = PayModel.weixin;
                } else if (payOrder.getPayId().equals("5")) {
                    model = PayModel.zhifubaoLite;
                } else {
                    model = PayModel.unionpay;
                }
                // 根据不同的支付方式，处理参数
                if (model == PayModel.weixin) {
                    // 微信
                    map.put("order", resultJava.getString("id"));
                    map.put("appid", resultJava.getString("appid"));
                    map.put("mch_id", resultJava.getString("mch_id"));
                    map.put("prepay_id", resultJava.getString("prepay_id"));
                    map.put("key", resultJava.getString("key"));
                    map.put("amt", "2.0");
                    // Only the weixin branch shows a loading dialog; payCallback closes it, or
                    // onResume does when the user returns.
                    showLoading();
                } else if (model == PayModel.zhifubaoLite) {
                    // 支付宝
                    map.put("partner", resultJava.getString("partner"));
                    map.put("seller_id", resultJava.getString("seller_id"));
                    map.put("notify_url", resultJava.getString("notify_url"));
                    map.put("out_trade_no", resultJava.getString("out_trade_no"));
                    map.put("subject", resultJava.getString("subject"));
                    map.put("body", resultJava.getString("body"));
                    map.put("amt", resultJava.getString("total_fee"));
                    map.put("it_b_pay", resultJava.getString("it_b_pay"));
                } else if (model == PayModel.unionpay) {
                    // 银联
                    map.put("tn", resultJava.getString("tn"));
                    map.put("amt", "2.0");
                }

                // The outcome arrives through payCallback, which reopens payReady; this branch
                // itself leaves payReady false.
                DiDiPayUtil.payDirectly(this, map, model, payCallback);
            }
        }else {
            // Pay ids outside 4 to 7, including the mt-only id "1", need no further step here.
            payReady = true;
            showPayResult();
        }
    }

    // 支付结果回调
    {
        // Instance initializer that runs at construction, so payReady starts true and payCallback
        // exists before any payment can be sent.
        payReady = true;
        payCallback = new PayCallback() {
            @Override
            public void onSuccess(PayStatus payRequest, PayModel payModel, String s, String s1) {
                // On success the loading dialog is closed and the result page replaces this
                // screen.
                dismissLoading();
                payReady = true;
                showPayResult();
            }

            @Override
            public void onFailure(PayStatus payRequest, PayModel payModel, String s, String s1) {
                // Failure only closes the dialog, reopens payReady and logs, so the user stays
                // here with the same selection and can tap pay again.
                dismissLoading();
                payReady = true;
                Logger.debug("ShopPayActivity", "result:" + s + "----msg:" + s1);
                if (!TextUtils.isEmpty(s1)) {
                }
            }

            @Override
            public void onOrderReady(String s, String s1, HashMap hashMap) {
                // Reopens payReady and closes loading without leaving the screen.
                payReady = true;
                dismissLoading();
            }
        };
    }

    /**
     * @param message 显示自定义的消息
     */
    private void showAlert(String message) {
        // Shared exit for failed requests: closing loading and reopening payReady before the
        // message means pay can be tapped again once the dialog is closed.
        dismissLoading();
        payReady = true;
        new MessageDialog(this, "", message, "确定", new MessageDialog.DialogListener() {
            @Override
            public void onConfirm() {

            }
        }).show();
    }

    /**
     * 显示忘记支付密码的提示
     */
    private void showForgetPasswordDialog(String message) {
        // Used for status "2" replies; the cancel button just closes the dialog, while the confirm
        // button opens the security settings.
        dismissLoading();
        payReady = true;
        new ConfirmDialog(ShopPayActivity.this, message, "取消", "忘记密码", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                openPaySecuritySettings();
            }
        }).show();
    }

    /**
     * 显示支付密码错误的提示
     */
    private void showRetryPasswordDialog(String message) {
        // Used for status "3" replies; here the cancel button means re-enter, opening a fresh
        // password dialog for the same payOrder whose callback sends payWithPassword again.
        dismissLoading();
        payReady = true;
        // 弹出重新输入支付密码的窗口
        new ConfirmDialog(ShopPayActivity.this, message, "重新输入", "忘记密码", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                // 重新支付
                new PasswordInputDialog(ShopPayActivity.this, payOrder, true, "", false, new PasswordInputCallback(payOrder)).show();
            }

            @Override
            public void onConfirm() {
                openPaySecuritySettings();
            }
        }).show();
    }

    // 密码输入回调
    class PasswordInputCallback implements PasswordInputDialog.PasswordListener {
        private PayOrderInfo order;

        public PasswordInputCallback(PayOrderInfo order) {
            this.order = order;
        }

        @Override
        public void onPasswordEntered(String password) {
            // The entered password is encrypted by payWithPassword before it is put into the
            // request map.
            payWithPassword(password);
        }

        @Override
        public void onReinput() {

        }

        @Override
        public void onForgetPassword() {

        }
    }

    /**
     * 查询订单状态
     */
    private void queryOrderStatus() {
        // Polls the pending order by token. Status 1 loads the payment details, 0 shows the
        // message, and 3 goes straight to the result page. Any other status, "-3" included, asks
        // again after 5 seconds while the screen is not finishing.
        new OrderApi(this).queryOrderStatus(token, new DataCallback<JsonWrapper>() {
            @Override
            public void onSuccess(JsonWrapper resultPython) {
                String resultMsg = resultPython.getString("info");
                String result = resultPython.getString("status");
                switch (result) {
                    case "1":
                        // Setting queryDone stops the timer's onFinish from showing the failure
                        // toast, and the timer is cancelled as well.
                        queryDone = true;
                        cancelTimeout();
                        // progressDialog is created by the runnable posted in initData; if this
                        // reply arrives first it is still null, and the catch swallows the
                        // resulting exception.
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.stop();
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {

                        }

                        JsonWrapper data = new JsonWrapper(resultPython.getJsonObject("data"));
                        orderId = data.getString("orderid");
                        // Falls back to merge_no, e.g. orderid "0" with merge_no "M1" makes "M1"
                        // the id that loadPayInfo requests.
                        if (TextUtils.isEmpty(orderId) || "0".equals(orderId)) {
                            orderId = data.getString("merge_no");
                        }
                        // Set on the current payInfo, so onBackPressed can route by order type
                        // even if loadPayInfo then fails.
                        payInfo.setOrderType(data.getString("order_type"));
                        loadPayInfo();
                        break;

                    case "0":
                        queryDone = true;
                        cancelTimeout();
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.stop();
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {

                        }
                        showAlert(resultMsg);
                        break;
                    case "3":
                        // Status 3 skips the payment details: the id is stored in payOrder for
                        // showPayResult. queryDone is not set, but the timer is cancelled first,
                        // so no toast follows.
                        cancelTimeout();
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.stop();
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {

                        }

                        JsonWrapper dataObj = new JsonWrapper(resultPython.getJsonObject("data"));

                        orderId = dataObj.getString("orderid");
                        if (TextUtils.isEmpty(orderId) || "0".equals(orderId)) {
                            orderId = dataObj.getString("merge_no");
                        }
                        payOrder.setOrderId(orderId);
                        payInfo.setOrderType(dataObj.getString("order_type"));
                        showPayResult();
                        break;
                    case "-3":
                    default:
                        // Polling has no count limit and stops only on another status or once the
                        // screen is finishing; the 30-second timer is not restarted, so a success
                        // after it fires still loads normally.
                        queryDone = false;
                        if (!isFinishing()) {
                            // 轮询订单状态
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

    // 加载支付信息
    private void loadPayInfo() {
        // Fetches the OrderDetail for orderId, passing the loPSCTop view to the request; success
        // refills payOrder and the whole screen, and failure shows the message through showAlert.
        new OrderApi(this).getPayInfo(findViewById(com.qualarel.didi.client.R.id.loPSCTop), orderId, new ResultCallback<OrderDetail>() {
            @Override
            public void onSuccess(OrderDetail data) {
                // From here on, every availability check in onClick, selectPayType and
                // resetPayChecks reads the server's copy.
                payInfo = data;

                payOrder.setUserId(data.getUserId());
                payOrder.setOrderId(data.getOrderId());
                // payOrder's balance field receives the available mt and its recharge field
                // receives the wallet balance; payWithPassword sends them in that form under
                // "balance" and "recharge".
                payOrder.setBalance(data.getAvailableMt());
                payOrder.setRecharge(data.getBalance());
                payOrder.setMt(data.getMtDeduct());
                payOrder.setPayAmount(data.getPayAmount());
                // The pay id is reset on every load, so after a recharge reload a method must be
                // chosen again; mtSelected is not reset, so the totals below follow it.
                payOrder.setPayId("");
                payOrder.setPayTitle("使用零钱支付");
                payOrder.setDdb(data.getDdbBalance());
                payOrder.setMtRate(data.getMtRate());
                payOrder.setMtLimit(data.getMtLimit());
                payOrder.setBalanceLabel("零钱(￥" + data.getBalance() + ")");

                payContainer.setVisibility(View.VISIBLE);
                totalText.setText("￥" + data.getTotalPrice());
                // Same formula as selectPayType, so a reload keeps the mt discount shown if mt was
                // ticked.
                if (mtSelected) {
                    mtTotalText.setText("-￥" + payInfo.getMtDeduct());
                    realTotalText.setText("￥" + moneyFormat.format(payInfo.getTotalAmount() - payInfo.getMtDeductAmount()));
                } else {
                    mtTotalText.setText("-￥0.00");
                    realTotalText.setText("￥" + data.getTotalPrice());
                }

                if (payInfo.isBalanceEnough()) {
                    balanceText.setText("(￥" + data.getBalance() + ")");
                } else {
                    balanceText.setText("(余额不足：￥" + data.getBalance() + ")");
                    balanceCheck.setImageResource(com.qualarel.didi.client.R.drawable.pay_sel_none);
                }

                // ddbEnabled "0" hides the whole ddb row; otherwise either the check or the
                // recharge link is shown, never both.
                if ("0".equals(data.getDdbEnabled())) {
                    // 蒂蒂币
                    ddbLayout.setVisibility(View.GONE);
                } else {
                    // 可用蒂蒂币
                    if (payInfo.isDdbEnough()) {
                        ddbText.setText("(￥" + data.getDdbBalance() + ")");
                        ddbCheck.setVisibility(View.VISIBLE);
                        ddbRechargeText.setVisibility(View.GONE);
                    } else {
                        ddbText.setText("(余额不足：￥" + data.getDdbBalance() + ")");
                        ddbCheck.setVisibility(View.GONE);
                        ddbRechargeText.setVisibility(View.VISIBLE);
                    }
                }

                // Either condition hides the whole mt row, so its toggle cannot be reached and
                // mtSelected stays false.
                if ("0".equals(data.getMtEnabled()) || "2".equals(data.getBuyType())) {
                    // 马蹄
                    mtLayout.setVisibility(View.GONE);
                } else {
                    mtText.setText("您的可用马蹄为" + data.getAvailableMt() + "MT");
                    mtDeductText.setText("可使用" + data.getMtDeduct() + "马蹄抵扣￥" + data.getMtDeduct());
                }
                // onlinePayEnabled "0" hides the rows for pay ids 4 to 6; the row for id 7 is not
                // touched.
                if ("0".equals(data.getOnlinePayEnabled())) {
                    // 不允许其它方式支付
                    wechatLayout.setVisibility(View.GONE);
                    alipayLayout.setVisibility(View.GONE);
                    unionLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {
                showAlert(message);
            }
        });
    }

    /**
     * 使用支付密码进行支付
     *
     * @param password 支付密码
     */

    private void payWithPassword(String password) {
        // payReady refuses a second submit while one is in flight; it is set false here and
        // reopened by the result paths.
        if (payReady) {
            payReady = false;
            showLoading();
            Map<String, String> data = new HashMap<>();

            // An empty password, used for the non-balance methods, is encrypted the same way.
            String psw = CryptoUtils.encrypt(password);
            data.put("userid", payOrder.getUserId());
            data.put("orderid", payOrder.getOrderId());
            data.put("paymentpwd", psw);
            // The mt deduction is sent only while ticked; otherwise "0".
            data.put("mt", mtSelected ? payOrder.getMt() : "0");
            data.put("balance", payOrder.getBalance());
            data.put("recharge", payOrder.getRecharge());
            data.put("payid", payOrder.getPayId());
            // The sync value from the intent goes with the request, while the sync field in the
            // reply decides below whether to poll.
            data.put("sync", syncMode);
            if (payOrder.getPayId().equals("7")){
                data.put("return_url", "smdd_yb_pay_result_success");

            }
            new OrderApi(this).pay(data, new DataCallback<JsonWrapper>() {
                @Override
                public void onSuccess(JsonWrapper resultPython) {
                    String resultMsg = resultPython.getString("info");
                    String result = resultPython.getString("status");
                    switch (result) {
                        case "1":
                            JsonWrapper getData = new JsonWrapper(resultPython.getJsonObject("data"));
                            // sync "0" in the reply means the outcome must be polled with the
                            // returned token; the loading dialog stays open meanwhile.
                            if ("0".equals(getData.getString("sync"))) {
                                // 需要轮询支付结果
                                queryPayStatus(getData.getString("token"));
                            } else {
                                handlePayResult(getData);
                            }
                            break;
                        case "0":
                            showAlert(resultMsg);
                            break;
                        case "2":
                            showForgetPasswordDialog(resultMsg);
                            break;
                        case "3":
                            showRetryPasswordDialog(resultMsg);
                            break;
                        default:
                            dismissLoading();
                            // payReady must be reopened before the recursive call below, or the
                            // guard above would reject it.
                            payReady = true;
                            if (retryAllowed && !isFinishing()) {
                                // Only one automatic retry happens per button tap: retryAllowed
                                // is re-armed in onSafeClick and turned off here.
                                payWithPassword(password);
                                retryAllowed = false;
                            }
                            break;
                    }
                }
            });
        } else {
            // Shown when an earlier request has not yet reopened payReady.
            ToastUtil.show(ShopPayActivity.this, "操作太频繁，请稍后重试", Toast.LENGTH_SHORT);
        }
    }

    // 查询支付结果
    private void queryPayStatus(final String token) {
        // Polls the payment result by token every 5 seconds; statuses 0 to 3 are handled as in the
        // reply to payWithPassword, but any other status polls again instead of retrying.
        new OrderApi(this).queryPayResult(token, new DataCallback<JsonWrapper>() {
            @Override
            public void onSuccess(JsonWrapper resultPython) {
                String resultMsg = resultPython.getString("info");
                String result = resultPython.getString("status");
                switch (result) {
                    case "0":
                        showAlert(resultMsg);
                        break;
                    case "1":
                        JsonWrapper getData = new JsonWrapper(resultPython.getJsonObject("data"));
                        handlePayResult(getData);
                        break;
                    case "2":
                        showForgetPasswordDialog(resultMsg);
                        break;
                    case "3":
                        showRetryPasswordDialog(resultMsg);
                        break;
                    case "-3":
                    default:
                        // payReady stays false for the whole poll, so taps on pay are refused
                        // until a final status arrives.
                        if (!isFinishing()) {
                            // 轮询支付状态
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryPayStatus(token);
                                }
                            }, 5000);
                        }
                        break;
                }
            }
        });
    }

    /**
     * The token argument carries the status-poll token when syncType is "0" and the order id when
     * it is "1"; for any other syncType it is not passed at all.
     */
    public static void start(Context context, String syncType, String token, String payType) {
        Intent intent = new Intent(context, ShopPayActivity.class);
        intent.putExtra("SYNC", syncType);
        if ("0".equals(syncType)) {
            intent.putExtra("TOKEN", token);
        } else if ("1".equals(syncType)) {
            intent.putExtra("ORDER_ID", token);
        }
        intent.putExtra("TYPE", payType);
        context.startActivity(intent);
    }

    // 开始超时计时
    private void startTimeout() {
        // Cancelling the old timer first keeps only one countdown running.
        if (payTimer != null) {
            payTimer.cancel();
        }
        // 30000 ms with a 1000 ms interval; onTick does nothing, so only onFinish has an effect.
        payTimer = new PayTimeoutTimer(timeoutMillis, 1000);
        payTimer.start();
    }

    // 取消超时计时
    private void cancelTimeout() {
        if (payTimer != null) {
            // Nulling the field lets startTimeout and later cancel calls skip a timer that is
            // already stopped.
            payTimer.cancel();
            payTimer = null;
        }
    }

    // 超时计时器
    class PayTimeoutTimer extends CountDownTimer {
        public PayTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The toast shows only if no status 1 or 0 reply set queryDone within 30 seconds; a
            // status 3 reply cancels the timer instead.
            if (!queryDone) {
                ToastUtil.show(ShopPayActivity.this, "支付失败，请检查网络", Toast.LENGTH_LONG);
            }
        }
    }
}
