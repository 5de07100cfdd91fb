/*
 * A multi-step payment password dialog with six masked one-digit boxes and an email field. The
 * constructor's status sets the title, hints and visible parts, and picks the starting stepType.
 * confirm runs from the confirm button, or from the text watcher once box six fills. It reads the
 * boxes, checks length or match, and either moves stepType on locally or calls startRequest. Each
 * request uses a PasswordResponseCallback whose message reaches DialogHandler, which may change
 * stepType and the views again. Helper listeners in this package share the boxes, handler and
 * fields, and keep one box enabled at a time.
 */
package com.qualarel.didi.client.common.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.common.animation.AnimatedDialog;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.utils.KeyboardUtils;
import com.qualarel.didi.client.common.utils.MaskedPasswordTransformation;

public class PayPasswordDialog extends AnimatedDialog implements View.OnClickListener {

    /**
     * Boxes are filled left to right. Only the box being typed in is enabled, which the key
     * listener, FocusNextRunnable and clearFields maintain.
     */
    EditText[] codeFields = new EditText[6];
    /**
     * In the set flow this holds the first entry. In the change flow it holds the old password,
     * which startRequest later sends with both types 0 and 2.
     */
    private String firstInput = "";
    /**
     * Holds the repeated entry in the set flow and the new password in the change flow.
     */
    private String secondInput = "";
    /**
     * The value sent for verification or for the email request: the typed code, the new password,
     * or source in findMode.
     */
    private String currentInput = "";
    private String emailInput = "";
    /**
     * Written by PasswordResponseCallback and read by DialogHandler. It holds the server's info
     * text from the last failed reply.
     */
    String failMessage = "";
    /**
     * Stays -1 until the first reply arrives. The constructor's status parameter shadows this
     * field and is never stored in it.
     */
    int status = -1;
    /**
     * True only when the dialog is opened with status -1. At step 6 it makes the email request
     * send source in place of the new password.
     */
    private boolean findMode = false;
    // 当前输入步骤
    int stepType;
    Context context;
    private View rootView;
    TextView titleView;
    TextView hintView;

    private TextView tipView;
    private Button confirmButton;
    private Button cancelButton;
    private ImageView closeButton;
    private EditText emailField;
    private View setPasswordView;
    private TextView bankView;
    /**
     * Depending on the mode, source is shown as amount text, passed to exchangeCoin, sent as the
     * bind-card "from" extra, or sent in findMode.
     */
    String source;
    private LinearLayout withdrawLayout;
    /**
     * Only the close button reports to this listener.
     */
    private PasswordDialogListener listener;

    public PayPasswordDialog(Context context, int status, String source) {
        super(context);
        this.context = context;
        this.source = source;
        rootView = getLayoutInflater().inflate(R.layout.dialog_for_password, null);
        setContentView(rootView);
        titleView = (TextView) rootView.findViewById(R.id.dlg_title);
        tipView = (TextView) rootView.findViewById(R.id.dlg_tip);
        codeFields[0] = (EditText) rootView.findViewById(R.id.ed1);
        codeFields[0].setTransformationMethod(new MaskedPasswordTransformation());
        // The first box gets the keyboard and starts enabled. Boxes two to six are disabled below,
        // so typing can only start in box one.
        showKeyboard(codeFields[0]);
        KeyboardUtils.setInputMode(codeFields[0], "open");
        codeFields[1] = (EditText) rootView.findViewById(R.id.ed2);
        codeFields[1].setEnabled(false);
        codeFields[1].setTransformationMethod(new MaskedPasswordTransformation());
        codeFields[2] = (EditText) rootView.findViewById(R.id.ed3);
        codeFields[2].setEnabled(false);
        codeFields[2].setTransformationMethod(new MaskedPasswordTransformation());
        codeFields[3] = (EditText) rootView.findViewById(R.id.ed4);
        codeFields[3].setEnabled(false);
        codeFields[3].setTransformationMethod(new MaskedPasswordTransformation());
        codeFields[4] = (EditText) rootView.findViewById(R.id.ed5);
        codeFields[4].setTransformationMethod(new MaskedPasswordTransformation());
        codeFields[4].setEnabled(false);
        codeFields[5] = (EditText) rootView.findViewById(R.id.ed6);
        codeFields[5].setTransformationMethod(new MaskedPasswordTransformation());
        codeFields[5].setEnabled(false);
        confirmButton = (Button) rootView.findViewById(R.id.confirm_btn);
        cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
        closeButton = (ImageView) rootView.findViewById(R.id.close_dialog);
        emailField = (EditText) rootView.findViewById(R.id.ed_for_input_email);
        setPasswordView = rootView.findViewById(R.id.set_psw_view);
        withdrawLayout = (LinearLayout) rootView.findViewById(R.id.ti_xian);
        hintView = (TextView) rootView.findViewById(R.id.tip_do);
        bankView = (TextView) rootView.findViewById(R.id.bank);
        bankView.setOnClickListener(this);
        KeyboardUtils.setInputMode(emailField, "open");
        Logger.logDebug("DialogForPassword", "type=" + status);
        // Status maps to stepType as -3 to -3, -2 to -2, -1 to 6 with findMode, 0 to 0, 1 to 4, 2
        // to 7, 3 to 10 and 11 to 11. Any other status leaves stepType at its default 0, which
        // confirm treats as close.
        switch (status) {
            case -3:
                stepType = -3;
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("验证支付密码");
                tipView.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
                hintView.setText("请输入密码");
                setPasswordView.setVisibility(View.VISIBLE);
                break;
            case -2:
                stepType = -2;
                titleView.setText("输入支付密码");
                tipView.setText(source + "M&t");
                setPasswordView.setVisibility(View.VISIBLE);
                break;
            case -1:
                findMode = true;
                titleView.setText("请输入找回密码邮箱");
                hintView.setText("绑定邮箱后，请前往邮箱验证");
                hintView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                setPasswordView.setVisibility(View.GONE);
                emailField.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                stepType = 6;
                break;
            case 0:
                stepType = 0;
                // 输入密码
                titleView.setText("输入支付密码");
                tipView.setText(source + "元");
                setPasswordView.setVisibility(View.VISIBLE);
                withdrawLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                stepType = 4;
                // 第一步 设置密码
                titleView.setText("设置支付密码");
                tipView.setVisibility(View.GONE);
                hintView.setText("请输入密码");
                hintView.setVisibility(View.VISIBLE);
                setPasswordView.setVisibility(View.VISIBLE);
                break;
            case 2:
                stepType = 7;

                titleView.setText("修改支付密码");
                tipView.setVisibility(View.GONE);
                hintView.setText("请输入旧密码");
                hintView.setVisibility(View.VISIBLE);
                setPasswordView.setVisibility(View.VISIBLE);

                break;
            case 3:
                // 找回密码
                stepType = 10;
                titleView.setText("找回密码");
                tipView.setVisibility(View.GONE);
                setPasswordView.setVisibility(View.GONE);
                emailField.setVisibility(View.VISIBLE);
                hintView.setText("输入找回密码邮箱");
                hintView.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                break;

            // 验证支付密码
            case 11:
                stepType = 11;
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("验证支付密码");
                tipView.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
                hintView.setText("请输入密码");
                setPasswordView.setVisibility(View.VISIBLE);
                break;
        }
        // handler, textWatcher and keyListener are declared further down, but as field
        // initializers they run right after super returns and before this body. They are therefore
        // set by this point.
        setupListeners();
    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds the
     * dialog. All reply handling runs there.
     */
    Handler handler = new DialogHandler(this);


    TextWatcher textWatcher = new PasswordTextWatcher2(this);

    /**
     * One text watcher and one key listener are shared by all six boxes. Each finds its box by
     * focus or by view id.
     */
    private void setupListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        for (int i = 0; i < codeFields.length; i++) {
            codeFields[i].addTextChangedListener(textWatcher);
            codeFields[i].setOnKeyListener(keyListener);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_dialog) {// 关闭按钮
            if (listener != null) {
                listener.onClose();
            }
            InputMethodManager im = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
            dismiss();
        } else if (v.getId() == R.id.cancel_btn) {// 取消按钮
            dismiss();
        } else if (v.getId() == R.id.confirm_btn) {// 确定按钮
            confirm();
            InputMethodManager im = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else if (v.getId() == R.id.bank) {// 银行卡号

        }

    }

    // 各种步骤
    final void confirm() {
        // Each case reads its input and either changes stepType at once or starts a request whose
        // reply DialogHandler may use to change stepType again.
        switch (stepType) {
            case -3:// 支付密码验证
                currentInput = readCode(codeFields);
                // readCode joins the trimmed text of all boxes. A result shorter than six means at
                // least one box is empty, so the step stays where it is.
                if (currentInput.length() == 6) {
                    startRequest(-3);
                } else {
                    TipsToast.showTips(context, "输入有误", Toast.LENGTH_SHORT);
                }
                break;
            case -2:// 虚拟币兑换验证支付密码
                currentInput = readCode(codeFields);
                if (currentInput.length() == 6) {
                    startRequest(-2);
                    // The dialog closes right after the request starts. DialogHandler still
                    // handles the reply for type -2, including its toast.
                    dismiss();
                } else {
                    TipsToast.showTips(context, "输入有误", Toast.LENGTH_SHORT);
                }
                break;
            case 0:// 关闭
                dismiss();
                break;
            case 4:// 支付密码设置步骤一
                firstInput = readCode(codeFields);
                if (firstInput.length() == 6) {
                    hintView.setText("请再次输入支付密码");
                    hintView.setVisibility(View.VISIBLE);
                    clearFields(codeFields);
                    // The set flow's first entry needs no request. The boxes are cleared and step
                    // 5 asks for the same code again.
                    stepType = 5;
                } else {
                    TipsToast.showTips(context, "输入有误", Toast.LENGTH_SHORT);
                }
                break;
            case 5:// 支付密码设置步骤二
                secondInput = readCode(codeFields);
                if (secondInput.length() == 6) {
                    // On a mismatch the flow goes back to step 4. The next entry there overwrites
                    // firstInput.
                    if (!secondInput.equals(firstInput)) {
                        TipsToast.showTips(context, "输入不一致,请重新输入", Toast.LENGTH_SHORT);
                        clearFields(codeFields);
                        titleView.setText("设置支付密码");
                        hintView.setText("请输入密码");
                        hintView.setVisibility(View.VISIBLE);
                        stepType = 4;
                        return;
                    }
                    // When both entries match, the view switches to the email step: the boxes are
                    // hidden, and the email field and confirm button are shown.
                    titleView.setText("请输入找回密码邮箱");
                    hintView.setText("绑定邮箱后，请前往邮箱验证");
                    hintView.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                    setPasswordView.setVisibility(View.GONE);
                    emailField.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    stepType = 6;
                } else {
                    TipsToast.showTips(context, "输入有误", Toast.LENGTH_SHORT);
                }
                break;
            case 6:// 支付密码设置步骤三之发送请求验证码邮箱
                // Example: "123456" typed twice, then an email entered, gives startRequest(1),
                // which sends "123456" encrypted together with the trimmed email. In findMode,
                // source is sent instead.
                currentInput = secondInput;
                emailInput = emailField.getText().toString().trim();
                if (emailInput == null || "".equals(emailInput)) {
                    TipsToast.showTips(context, "请输入完整内容", Toast.LENGTH_SHORT);
                } else {
                    if (findMode) {
                        currentInput = source;
                    }
                    // 请求验证码
                    startRequest(1);
                }
                break;
            case 7:// 修改支付密码的旧密码
                firstInput = readCode(codeFields);
                if (firstInput.length() == 6) {
                    // The old password is checked with request type 0. Only a successful reply
                    // moves the flow on to step 8.
                    startRequest(0);
                } else {
                    TipsToast.showTips(context, "输入有误", Toast.LENGTH_SHORT);
                }
                break;
            case 8:// 修改支付密码的新密码
                secondInput = readCode(codeFields);
                if (secondInput.length() == 6) {
                    titleView.setText("修改支付密码");
                    hintView.setText("请再次输入新密码");
                    hintView.setVisibility(View.VISIBLE);
                    clearFields(codeFields);
                    stepType = 9;
                } else {
                    TipsToast.showTips(context, "输入有误", Toast.LENGTH_SHORT);
                }
                break;
            case 9:// 修改支付密码的新密码验证是否一致
                // No length check is needed here, because secondInput was accepted only at six
                // characters and equality implies the same length.
                if (readCode(codeFields).equals(secondInput)) {
                    startRequest(2);
                } else {
                    TipsToast.showTips(context, "输入不一致,请重新输入", Toast.LENGTH_SHORT);
                    clearFields(codeFields);
                    titleView.setText("修改支付密码");
                    hintView.setText("请输入新密码");
                    hintView.setVisibility(View.VISIBLE);
                    stepType = 8;
                }
                break;
            case 10:// 重置或找回密码时的请求验证邮箱
                emailInput = emailField.getText().toString().trim();
                if (!emailInput.equals("")) {
                    startRequest(3);
                } else {
                    TipsToast.showTips(context, "请输入完整内容", Toast.LENGTH_SHORT);
                }
                break;
            case 11:// 验证密码
                currentInput = readCode(codeFields);
                if (currentInput.length() == 6) {
                    startRequest(11);
                } else {
                    TipsToast.showTips(context, "输入有误", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    // 发送请求
    private void startRequest(int type) {
        // type is sent back as the reply's arg1 and chooses DialogHandler's branch. The cast
        // requires the dialog to be built with an Activity context, or it throws
        // ClassCastException.
        PersonalRequest request = new PersonalRequest(new PasswordResponseCallback(this, type));
        request.setActivity((Activity) context);
        // Types -3 and 11 send the same call. Type 0 makes the same call with the old password,
        // and only the handler branches differ.
        switch (type) {
            case -3:// 验证
                request.setPaymentPassword(CryptoUtils.encrypt(currentInput), null, false);
                break;
            case 11:// 验证
                request.setPaymentPassword(CryptoUtils.encrypt(currentInput), null, false);
                break;
            case -2:// 兑换
                request.exchangeCoin(source);
                break;
            case 0:// 验证旧密码
                request.setPaymentPassword(CryptoUtils.encrypt(firstInput), null, false);
                break;
            case 1:// 请求验证码
                request.verifyPaymentEmail(CryptoUtils.encrypt(currentInput), emailInput);
                break;
            case 2:// 修改
                // Sends the old password and the new password, each encrypted on its own.
                request.changePaymentPassword(CryptoUtils.encrypt(firstInput), CryptoUtils.encrypt(secondInput), null, false);
                break;
            case 3:// 找回密码发送邮箱
                request.sendPaymentEmail(emailInput);
                break;
        }
    }

    // 清空密码框
    void clearFields(EditText[] fields2) {
        // Each cleared box fires the text watcher with blank text, which does nothing. Focus is
        // therefore set only by the lines after the loop, which expect at least six fields.
        for (EditText ed : fields2) {
            ed.setText("");
        }
        fields2[0].requestFocus();
        fields2[0].setEnabled(true);
        // Box six is disabled after clearing. The states of boxes two to five are left as they
        // were.
        fields2[5].setEnabled(false);
    }

    private String readCode(EditText[] fields2) {
        // Example: boxes "1", "2", "3" and three empty boxes give "123", length 3, which confirm
        // rejects.
        String string = "";
        for (EditText ed : fields2) {
            string += ed.getText().toString().trim();
        }
        return string;
    }

    // 打开键盘
    void showKeyboard(EditText ed) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the dialog's context, and flag 0 passes no extra show options.
        imm.showSoftInput(ed, 0);
    }

    // 关闭键盘
    public void hideKeyboard(EditText ed) {
        InputMethodManager manager = ((InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        // The hide request is made only when the input method manager reports it is active. It
        // uses the box's application window token.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(ed.getApplicationWindowToken(), 0);
        }

    }

    @Override
    protected View getAnimatedView() {
        // AnimatedDialog animates this root view.
        return rootView;
    }

    /**
     * Field initializer, so it is set before the constructor's setupListeners attaches it to the
     * boxes.
     */
    View.OnKeyListener keyListener = new BackspaceKeyListener(this);

    public void setListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    public interface PasswordDialogListener {
        public void onClose();
    }
}
