/*
 * Shows a payment dialog with either six single-character password boxes or an error panel in
 * their place, chosen by the inputVisible flag. Only one box is enabled at a time.
 * PasswordTextWatcher moves focus forward on each entry and reports the joined password after the
 * sixth. PasswordKeyListener moves focus back on delete. The button listeners send forget, reinput
 * or cancel and close actions through the PasswordListener. Keyboard requests can be delayed
 * through one static Timer that runs KeyboardTimerTask.
 */
package com.qualarel.didi.client.common.views;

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
import com.qualarel.didi.client.appmode.carlife._beans.ShopDetailBean;
import com.qualarel.didi.client.common.animation.AnimatedDialog;
import com.qualarel.didi.client.common.utils.MaskedPasswordTransformation;

import java.util.Timer;

public class PasswordInputDialog extends AnimatedDialog {

    private Context context;

    private View rootView;

    private TextView orderTotalView;
    private TextView amountView;
    private TextView payNameView;
    private Button closeButton;
    private RelativeLayout inputLayout;
    private LinearLayout errorLayout;

    private Button forgetPwdButton;
    private Button reinputButton;

    /**
     * The watcher and key listener walk this array by position and compare view ids to find the
     * box that fired, so each box needs a distinct id.
     */
    EditText[] pwdBoxes = new EditText[6];

    private boolean inputVisible = false;

    public interface PasswordListener {
        void onPasswordEntered(String pwd);

        void onForgetPassword();

        void onReinput();
    }

    PasswordListener listener;
    private TextView errorTitleView;

    /**
     * msg fills the error title. cancel chooses whether the error panel's second button only
     * closes the dialog or asks the listener to start a new entry.
     */
    public PasswordInputDialog(Context context, ShopDetailBean detail, boolean inputVisible, String msg, boolean cancel, PasswordListener listener) {
        super(context);
        rootView = View.inflate(context, R.layout.dialog_orderpay_inputpwd, null);
        this.context = context;
        this.listener = listener;
        this.inputVisible = inputVisible;
        this.setAnimatedShow(false);
        this.setAnimatedDismiss(false);
        // bindViews must run before bindListeners, which loops over pwdBoxes and the buttons that
        // bindViews fills.
        bindViews(rootView);
        fillDetail(detail);
        bindListeners();
        this.setContentView(rootView);
        // Concatenating with "" turns a null msg into the text "null" rather than throwing.
        errorTitleView.setText("" + msg);
        // Setting this after bindListeners works because ReinputClickListener reads it only at
        // click time.
        cancelMode = cancel;
        setCanceledOnTouchOutside(false);
        if (cancelMode) reinputButton.setText("取消");
        else reinputButton.setText("重新输入");
    }

    private void bindViews(View contentView) {
        orderTotalView = (TextView) contentView.findViewById(R.id.tv_orderpay_ordertotal);
        amountView = (TextView) contentView.findViewById(R.id.tv_orderpay_amount);
        payNameView = (TextView) contentView.findViewById(R.id.tv_orderpay_payname);
        inputLayout = (RelativeLayout) contentView.findViewById(R.id.rl_inputpwd);
        errorLayout = (LinearLayout) contentView.findViewById(R.id.ll_pwd_error);
        forgetPwdButton = (Button) contentView.findViewById(R.id.bt_forget_pwd);
        reinputButton = (Button) contentView.findViewById(R.id.bt_reinput);
        closeButton = (Button) contentView.findViewById(R.id.bt_close);
        errorTitleView = (TextView) contentView.findViewById(R.id.tv_pwderrTitle);
        pwdBoxes[0] = (EditText) contentView.findViewById(R.id.ed1);
        pwdBoxes[0].setTransformationMethod(new MaskedPasswordTransformation());
        // The first box is the only enabled one. The keyboard is requested for it right away and
        // again 300 ms later through the shared timer.
        showKeyboard(pwdBoxes[0]);
        scheduleKeyboard(pwdBoxes[0], "1");

        pwdBoxes[1] = (EditText) contentView.findViewById(R.id.ed2);
        // Boxes two to six start disabled so that input can only begin at the first box. The
        // watcher enables each one in turn.
        pwdBoxes[1].setEnabled(false);
        pwdBoxes[1].setTransformationMethod(new MaskedPasswordTransformation());

        pwdBoxes[2] = (EditText) contentView.findViewById(R.id.ed3);
        pwdBoxes[2].setEnabled(false);
        pwdBoxes[2].setTransformationMethod(new MaskedPasswordTransformation());

        pwdBoxes[3] = (EditText) contentView.findViewById(R.id.ed4);
        pwdBoxes[3].setEnabled(false);
        pwdBoxes[3].setTransformationMethod(new MaskedPasswordTransformation());

        pwdBoxes[4] = (EditText) contentView.findViewById(R.id.ed5);
        pwdBoxes[4].setEnabled(false);
        pwdBoxes[4].setTransformationMethod(new MaskedPasswordTransformation());

        pwdBoxes[5] = (EditText) contentView.findViewById(R.id.ed6);
        pwdBoxes[5].setEnabled(false);
        pwdBoxes[5].setTransformationMethod(new MaskedPasswordTransformation());

        // The input row and the error panel are exclusive: exactly one of them is visible.
        if (inputVisible) {
            inputLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            inputLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null detail leaves the three summary views as they were inflated.
     */
    private void fillDetail(ShopDetailBean data) {
        if (data != null) {
            orderTotalView.setText("￥" + data.getImage());
            amountView.setText(data.getExtra());
            payNameView.setText(data.getTag());
        }
    }

    /**
     * Read by ReinputClickListener. When true, the second error button acts as a plain cancel.
     */
    boolean cancelMode = false;

    private void bindListeners() {
        // One watcher and one key listener serve all six boxes. Each finds the box it is handling
        // through current focus or the key event's view id.
        for (int i = 0; i < pwdBoxes.length; i++) {
            pwdBoxes[i].addTextChangedListener(textWatcher);
            pwdBoxes[i].setOnKeyListener(keyListener);
        }
        forgetPwdButton.setOnClickListener(new ForgetPasswordClickListener(this));
        reinputButton.setOnClickListener(new ReinputClickListener(this));
        closeButton.setOnClickListener(new PasswordCloseClickListener(this));
    }

    /**
     * Field initialisers run before the constructor body, so this listener and the watcher below
     * already exist when bindListeners attaches them.
     */
    View.OnKeyListener keyListener = new PasswordKeyListener(this);

    TextWatcher textWatcher = new PasswordTextWatcher(this);

    @Override
    protected View getAnimatedView() {
        return rootView;
    }

    /**
     * Asks for the keyboard with no flags. The watcher calls this each time focus moves forward.
     */
    void showKeyboard(final EditText et) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    /**
     * Hides the keyboard only while the input method reports itself active, using the box's
     * application window token.
     */
    public void hideKeyboard(EditText view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Daemon timer, so pending keyboard tasks do not keep the process alive.
     */
    private static final Timer KEYBOARD_TIMER = new Timer(true);

    /**
     * Runs on one shared Timer thread. Action "1" shows the keyboard and anything else hides it.
     */
    public static void scheduleKeyboard(final EditText inputView, final String action) {
        // Each call schedules one run 300 ms later.
        KEYBOARD_TIMER.schedule(new KeyboardTimerTask(inputView, action), 300);
    }

}
