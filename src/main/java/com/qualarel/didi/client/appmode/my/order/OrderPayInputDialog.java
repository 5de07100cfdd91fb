/*
 * An activity that collects a six-box payment password for an order and submits it. initLayout
 * binds the views and prepares the boxes with only the first one enabled. initData reads the order
 * and payment amounts from intent extras and then either submits at once or shows the password
 * area. initEvents attaches one shared text watcher and one key listener to every box, and
 * attaches helper-class handlers to the close, forget and retry buttons. submitPayment encrypts
 * the password and posts it with the order fields through OrderRequest. showPwdError and showError
 * post their UI work to the main thread, so callbacks can call them.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.payment.pay.contract.PayCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class OrderPayInputDialog extends BaseActivity {

    private TextView orderTotalView;
    private TextView amountView;
    private TextView payNameView;
    RelativeLayout inputPwdLayout;
    LinearLayout pwdErrorLayout;
    private Button closeButton;
    private Button forgetPwdButton;
    private Button reinputButton;
    EditText[] pwdBoxes = new EditText[6];
    private StringBuffer pwdBuffer;
    private OrderRequest payRequest;

    /**
     * These "0" defaults are replaced in initData by intent extras, which are null when an extra
     * is missing.
     */
    private String userId = "0";
    String orderId = "0";
    private String mt = "0";
    private String balance = "0";
    private String recharge = "0";
    private String payId = "0";
    private String totalMt = "0";
    private String totalBalance = "0";
    private String totalRecharge = "0";
    private String orderTotal = "0";

    private String payName = "0";
    private String amount = "0";

    boolean enabled = true;

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void initLayout() {
        // Every findViewById below depends on this content view being set first.
        setContentView(R.layout.order_payinputpwddialog);

        orderTotalView = (TextView) findViewById(R.id.tv_orderpay_ordertotal);
        amountView = (TextView) findViewById(R.id.tv_orderpay_amount);
        payNameView = (TextView) findViewById(R.id.tv_orderpay_payname);

        inputPwdLayout = (RelativeLayout) findViewById(R.id.rl_inputpwd);
        pwdErrorLayout = (LinearLayout) findViewById(R.id.ll_pwd_error);
        forgetPwdButton = (Button) findViewById(R.id.bt_forget_pwd);
        reinputButton = (Button) findViewById(R.id.bt_reinput);
        closeButton = (Button) findViewById(R.id.bt_close);

        pwdBuffer = new StringBuffer();

        // Must come after setContentView, because it looks up the six boxes.
        initPwdBoxes();

        // Touches outside the dialog window do not close it.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void initData() {
        // payId is dereferenced with equals below, so the caller must supply "payid".
        userId = getIntent().getStringExtra("userid");
        orderId = getIntent().getStringExtra("orderid");
        mt = getIntent().getStringExtra("mt");
        balance = getIntent().getStringExtra("balance");
        recharge = getIntent().getStringExtra("recharge");
        payId = getIntent().getStringExtra("payid");
        totalMt = getIntent().getStringExtra("totalmt");
        totalBalance = getIntent().getStringExtra("totalbalance");
        totalRecharge = getIntent().getStringExtra("totalrecharge");
        orderTotal = getIntent().getStringExtra("ordertotal");
        payName = getIntent().getStringExtra("payname");
        amount = getIntent().getStringExtra("amount");

        orderTotalView.setText(orderTotal);
        amountView.setText(amount);
        payNameView.setText(payName);

        // A null or empty mt counts as 0. Text that is not numeric makes parseFloat throw
        // NumberFormatException.
        float mtValue = 0;
        if (mt !=  null && !mt.equals("")) {
            mtValue = Float.parseFloat(mt);
        }

        // With payid "4" and mt "0", 0 <= 0 holds, so the payment is submitted with an empty
        // password and the input area never appears. With mt "2.5" the password area is shown
        // instead.
        if (payId.equals("4") && mtValue <= 0 ) {
            submitPayment("");
        }else {
            inputPwdLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initEvents() {
        bindPwdListeners();
        closeButton.setOnClickListener(new PayCloseListener(this));
        forgetPwdButton.setOnClickListener(new PayCancelClickListener(this));
        reinputButton.setOnClickListener(new PayRetryClickListener(this));
    }

    /**
     * Only the first box is left enabled and gets the keyboard. The other five start disabled.
     */
    private void initPwdBoxes() {
        pwdBoxes[0] = (EditText) findViewById(R.id.ed1);
        
        showKeyboard(pwdBoxes[0]);
        // Schedules a SoftInputTask for the first box with text "1". It runs about 300 ms later on
        // the shared timer thread, not the UI thread.
        setTextDelayed(pwdBoxes[0], "1");

        pwdBoxes[1] = (EditText) findViewById(R.id.ed2);
        pwdBoxes[1].setEnabled(false);

        pwdBoxes[2] = (EditText) findViewById(R.id.ed3);
        pwdBoxes[2].setEnabled(false);

        pwdBoxes[3] = (EditText) findViewById(R.id.ed4);
        pwdBoxes[3].setEnabled(false);

        pwdBoxes[4] = (EditText) findViewById(R.id.ed5);
        pwdBoxes[4].setEnabled(false);

        pwdBoxes[5] = (EditText) findViewById(R.id.ed6);
        pwdBoxes[5].setEnabled(false);

    }

    /**
     * Field initializers run during construction, before initLayout. One instance of each listener
     * is shared by all six boxes.
     */
    View.OnKeyListener keyListener = new PayDigitKeyListener(OrderPayInputDialog.this);

    TextWatcher textWatcher = new PayCodeTextWatcher(OrderPayInputDialog.this);

    private void bindPwdListeners() {
        for (int i = 0; i < pwdBoxes.length; i++) {
            pwdBoxes[i].addTextChangedListener(textWatcher);
            pwdBoxes[i].setOnKeyListener(keyListener);
        }
    }

    PayCallback payListener = new PayResultListener(OrderPayInputDialog.this);

    /**
     * Each call builds a new OrderRequest and replaces any earlier one. PayResponseCallback gets
     * the raw pwd, while the request parameters carry only its CryptoUtils form. The empty
     * password from the no-input path of initData is encrypted the same way.
     */
    void submitPayment(String pwd) {
        payRequest = new OrderRequest(new PayResponseCallback(OrderPayInputDialog.this, pwd));
        payRequest.setActivity(OrderPayInputDialog.this);
        Map<String, String> params = new HashMap<String, String>();
        String newEnc = CryptoUtils.encrypt(pwd);
        params.put("userid", userId);
        params.put("orderid", orderId);
        params.put("paymentpwd", newEnc);
        params.put("mt", mt);
        params.put("balance", balance);
        params.put("recharge", recharge);
        params.put("payid", payId);
        DebugLog.logDebug("OrderPayInputDialog", userId);
        DebugLog.logDebug("OrderPayInputDialog", orderId);
        DebugLog.logDebug("OrderPayInputDialog", mt);
        DebugLog.logDebug("OrderPayInputDialog", balance);
        DebugLog.logDebug("OrderPayInputDialog", recharge);
        DebugLog.logDebug("OrderPayInputDialog", payId);
        payRequest.post(params, true);
    }

    /**
     * runOnUiThread runs the task at once if already on the UI thread, and otherwise queues it.
     */
    final void showPwdError() {
        OrderPayInputDialog.this.runOnUiThread(new OpenPayResultTask(OrderPayInputDialog.this));
    }

    void showError(String msg) {
        OrderPayInputDialog.this.runOnUiThread(new ToastMessageTask(OrderPayInputDialog.this, msg));
    }

    void showKeyboard(EditText targetView) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .showSoftInput(targetView, 0);
    }

    @Override
    public void hideKeyboard(EditText v) {
        // The keyboard is hidden through the window token of v, and only when the input method
        // reports itself active.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }


    /**
     * A daemon timer, so its single thread does not keep the process alive. It is static, shared
     * by every instance, and runs its tasks one at a time in schedule order.
     */
    private static final Timer KEYBOARD_TIMER = new Timer(true);

    public static void setTextDelayed(EditText view, String text) {
        KEYBOARD_TIMER.schedule(new SoftInputTask(view, text), 300);
    }


    
}
