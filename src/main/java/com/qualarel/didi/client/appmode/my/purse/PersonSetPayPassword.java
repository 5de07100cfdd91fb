/*
 * Collects a new payment password through six masked boxes in two steps, entry (stateIdle) and
 * confirm (stateConfirm), and sends it either as a reset by security answer or as a change from
 * the old password. A text watcher, a key listener and a Handler, each built with this activity,
 * drive the input and share step, pwdFilled, firstPassword, secondPassword and pwdBoxes. Pressing
 * back during the confirm step returns to the entry step and drops the first password. A "finish"
 * broadcast, registered in onResume, closes this screen, and the screen can close the security and
 * verification screens through their own broadcast actions.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.CommonTitleBar;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.utils.MaskedPasswordTransformation;
import com.qualarel.didi.client.common.views.ToastUtil;

public class PersonSetPayPassword extends BaseActivity {
    static String logTag = "PersonSetPayPassword";
    /**
     * The two values of step; before initData runs, and after back is pressed in the entry step,
     * step is 0, which is neither value.
     */
    static int stateIdle = 1, stateConfirm = 2;
    TextView tipTitle, sureButton;
    /**
     * Each box holds one part of the password, and readPassword joins them in index order.
     */
    EditText[] pwdBoxes = new EditText[6];
    boolean pwdFilled = false;
    int step = 0;
    String firstPassword = "", secondPassword = "";
    /**
     * Possible values of fromSource, which is read from the "from" extra and is -1 when that extra
     * is absent.
     */
    public static int fromReset = 3, fromChange = 4,
            fromVerify = 5;
    private TextView tipContent;
    public static String actionFinish = "finish";
    /**
     * One instance each of the handler, watcher and key listener is shared by all six boxes.
     */
    Handler handler = new PersonSetPayPasswordHandler(this);
    TextWatcher textWatcher = new PersonSetPayPasswordInputWatcher(this);
    View.OnKeyListener keyListener = new PersonSetPayPasswordKeyListener(this);
    int fromSource = -1;// 判断本界面入口
    private PersonalRequest request;

    @Override
    public void initLayout() {
        setContentView(R.layout.person_set_pay_password);
        // The title-bar back button uses its own listener, separate from the hardware back
        // handling in onKeyDown.
        CommonTitleBar.addSimpleTitle(this, "设置支付密码",
                new PersonSetPayPasswordStepListener(this));
        tipTitle = (TextView) findViewById(R.id.tip_title);
        pwdBoxes[0] = (EditText) findViewById(R.id.ed1);
        pwdBoxes[0]
                .setTransformationMethod(new MaskedPasswordTransformation());
        pwdBoxes[0].setEnabled(true);// 进来就可以点
        pwdBoxes[1] = (EditText) findViewById(R.id.ed2);
        pwdBoxes[1]
                .setTransformationMethod(new MaskedPasswordTransformation());
        // Boxes 2 to 6 start disabled, so input starts at box 1.
        pwdBoxes[1].setEnabled(false);
        pwdBoxes[2] = (EditText) findViewById(R.id.ed3);
        pwdBoxes[2]
                .setTransformationMethod(new MaskedPasswordTransformation());
        pwdBoxes[2].setEnabled(false);
        pwdBoxes[3] = (EditText) findViewById(R.id.ed4);
        pwdBoxes[3]
                .setTransformationMethod(new MaskedPasswordTransformation());
        pwdBoxes[3].setEnabled(false);
        pwdBoxes[4] = (EditText) findViewById(R.id.ed5);
        pwdBoxes[4]
                .setTransformationMethod(new MaskedPasswordTransformation());
        pwdBoxes[4].setEnabled(false);
        pwdBoxes[5] = (EditText) findViewById(R.id.ed6);
        pwdBoxes[5]
                .setTransformationMethod(new MaskedPasswordTransformation());
        pwdBoxes[5].setEnabled(false);
        tipContent = (TextView) findViewById(R.id.tip_con);
        sureButton = (TextView) findViewById(R.id.sure);
    }

    @Override
    public void initData() {
        // step is set here rather than in the field initializer, where it is 0.
        step = stateIdle;
        // Falls back to -1 when the caller passes no "from" extra.
        fromSource = getIntent().getIntExtra("from", -1);
        // The confirm button starts disabled with the invalid-style background, and clearInputs
        // restores this same look.
        sureButton.setEnabled(false);
        sureButton
                .setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
    }

    private BroadcastReceiver finishReceiver = new PersonSetPayPasswordFinishReceiver(
            this);

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter finishSetting = new IntentFilter();
        // The action string "finish" is the same one PersonVerificationPwd listens for, so a
        // single broadcast closes both screens.
        finishSetting.addAction(actionFinish);
        registerReceiver(finishReceiver, finishSetting);
    }

    @Override
    public void initEvents() {
        // Every box gets the same watcher and key listener.
        for (int index = 0; index < pwdBoxes.length; index++) {
            pwdBoxes[index].addTextChangedListener(textWatcher);
            pwdBoxes[index].setOnKeyListener(keyListener);
        }
        sureButton
                .setOnClickListener(new PersonSetPayPasswordConfirmListener(this));
    }

    /**
     * Empties every box, then leaves the first box enabled and focused and the last box disabled.
     * Boxes 2 to 5 keep whatever enabled state they already had. Index 5 is read, so the array
     * must have at least six entries.
     */
    void clearInputs(EditText[] editTexts) {
        for (EditText editText : editTexts) {
            editText.setText("");
        }
        editTexts[0].setEnabled(true);
        editTexts[0].requestFocus();// 默认第一个获取焦点
        editTexts[5].setEnabled(false);
        sureButton.setEnabled(false);
        sureButton
                .setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
    }

    /**
     * Joins the trimmed text of each box in order: boxes "1","2","","","","" give "12". Empty
     * boxes add nothing, so a result shorter than six characters means at least one box was blank.
     */
    String readPassword(EditText[] boxes) {
        String pwd = "";
        for (EditText box : boxes) {
            pwd += box.getText().toString().trim();
        }
        return pwd;
    }

    void showKeyboard(EditText box) {
        // Asks the input method to show the soft keyboard for the given box.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(box, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered in onResume. unregisterReceiver throws once the receiver has unregistered
        // itself on a finish broadcast.
        try {
            unregisterReceiver(finishReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in the confirm step is consumed: the screen returns to the entry step with
            // empty boxes and no first password, instead of closing.
            if (step == stateConfirm) {
                step = stateIdle;// 返回回复成 1
                clearInputs(pwdBoxes);
                tipTitle.setText("请输入新的支付密码");
                // The confirm button is hidden again for the entry step.
                sureButton.setVisibility(View.GONE);
                pwdFilled = false;
                firstPassword = "";
                return true;
            } else if (step == stateIdle) {
                // 获取系统主动返回
                step = 0;// 不等于1 2 即可
                // Back in the entry step lets the default handling close the screen.
                return super.onKeyDown(keyCode, event);
            }
        }
        // Any other key, or back when step is neither state, goes to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Broadcasts PersonSetSecurity's finish action so that screen closes, then closes this one.
     */
    public void returnToSecurity() {
        Intent intent = new Intent();
        intent.setAction(PersonSetSecurity.actionFinishSecurity);
        sendBroadcast(intent);
        finish();
    }

    /**
     * Sends "finish", which both this activity and PersonVerificationPwd register for, then closes
     * this one.
     */
    public void returnToVerification() {
        Intent intent = new Intent();
        intent.setAction(PersonVerificationPwd.actionFinish);
        sendBroadcast(intent);
        finish();
    }

    /**
     * Only the new password is encrypted with CryptoUtils; qid and answer are sent as given. The
     * log line masks the password and the answer, and SetPayPasswordCallback receives the reply.
     */
    public void resetPayPassword(String newPwd, String qid, String answer) {
        DebugLog.logDebug(logTag, "请求参数password=***,qid=" + qid
                + ",answer=***");
        request = new PersonalRequest(new SetPayPasswordCallback(
                this));
        request.setTag("重设支付密码");
        request.setActivity(this);
        request.resetPaymentPasswordByAnswer(CryptoUtils.encrypt(newPwd), qid, answer, null,
                true);
    }

    /**
     * Both the old and the new password are encrypted before sending, and
     * ModifyPayPasswordCallback receives the reply.
     */
    public void changePayPassword(String oldPws, String newPwd) {
        DebugLog.logDebug(logTag, "请求参数oldPsw=***,newPsw=***");
        request = new PersonalRequest(new ModifyPayPasswordCallback(
                this));
        request.setTag("修改支付密码");
        request.setActivity(this);
        request.changePaymentPassword(CryptoUtils.encrypt(oldPws), CryptoUtils.encrypt(newPwd), null,
                true);
    }

    public void showMessage(String message, ToastUtil.ToastStyle toastStyle) {
        // Posts the toast to the UI thread so callbacks running on other threads can call this
        // method.
        runOnUiThread(new ShowPasswordMessageTask(this, message, toastStyle));
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }
}
