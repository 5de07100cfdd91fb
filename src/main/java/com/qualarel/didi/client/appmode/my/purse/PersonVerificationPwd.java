/*
 * Asks for the current payment password in six masked boxes and sends it, encrypted, to be
 * checked, with VerifyPayPasswordCallback receiving the reply and the plain password. A text
 * watcher, a key listener and a Handler, each built with this activity, are shared by all boxes,
 * and a submit listener is attached to the confirm button. The "from" extra chooses the entry
 * path, and only fromModify keeps the modify title. A "finish" broadcast, registered in onResume,
 * closes the screen.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextWatcher;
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

public class PersonVerificationPwd extends BaseActivity {
    static String logTag = "PersonVerificationPwd";
    TextView sureButton;
    EditText[] pwdBoxes = new EditText[6];
    private PersonalRequest requestTask;
    /**
     * Set to 0 when there is no "from" extra, which matches none of the from constants.
     */
    int fromSource = 0;
    /**
     * The same string as PersonSetPayPassword.actionFinish, so one broadcast closes both screens.
     */
    public static String actionFinish = "finish";
    public static int fromModify = 1, fromSetSecurity = 2, fromOther = 3,
            fromForget = 4;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_verification_pwd);
        CommonTitleBar.addSimpleTitle(this, "修改支付密码");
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
        sureButton = (TextView) findViewById(R.id.sure);
    }

    @Override
    public void initData() {
        fromSource = getIntent().getIntExtra("from", 0);
        // Every entry except fromModify, including a missing extra, shows the verify title.
        if (fromSource != fromModify) {
            // Looks the view up in the layout, so it must run after initLayout.
            TextView title = (TextView) findViewById(R.id.tab_title_title_desc);
            title.setText("验证支付密码");
        }
        sureButton.setEnabled(false);
        sureButton
                .setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
    }

    /**
     * These are field initializers, so they exist before initEvents attaches them to the boxes.
     */
    Handler handler = new VerificationHandler(this);
    TextWatcher textWatcher = new PasswordInputWatcher(this);
    View.OnKeyListener keyListener = new PasswordBackspaceKeyListener(this);

    @Override
    public void initEvents() {
        for (int index = 0; index < pwdBoxes.length; index++) {
            pwdBoxes[index].addTextChangedListener(textWatcher);
            pwdBoxes[index].setOnKeyListener(keyListener);
        }
        sureButton.setOnClickListener(new SubmitPasswordClickListener(this));
    }

    void showKeyboard(EditText box) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(box, 0);
    }

    /**
     * Joins the trimmed box texts in order, and empty boxes add nothing; for example
     * "1","2","","","","" gives "12".
     */
    String readPassword(EditText[] boxes) {
        String pwd = "";
        for (EditText box : boxes) {
            pwd += box.getText().toString().trim();
        }
        return pwd;
    }

    /**
     * The request carries the encrypted password, while the callback keeps the plain one.
     */
    public void verifyPayPassword(String password) {
        DebugLog.logDebug(logTag, "请求参数password=***");
        requestTask = new PersonalRequest(
                new VerifyPayPasswordCallback(this, password));
        requestTask.setTag("验证支付密码");
        requestTask.setActivity(this);
        requestTask.setPaymentPassword(CryptoUtils.encrypt(password), null, true);
    }

    /**
     * Empties all boxes, enables and focuses the first, disables the last, and disables the
     * confirm button; boxes 2 to 5 keep their enabled state.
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

    public void showMessage(String message, ToastUtil.ToastStyle toastStyle) {
        // Runs DelayedDialogShower on the UI thread so callers on any thread can use it.
        runOnUiThread(new DelayedDialogShower(this, message, toastStyle));
    }

    private BroadcastReceiver finishReceiver = new FinishOnReceiveReceiver2(
            this);

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter finishSetting = new IntentFilter();
        finishSetting.addAction(actionFinish);
        registerReceiver(finishReceiver, finishSetting);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws once the receiver has unregistered itself on a finish
        // broadcast.
        try {
            unregisterReceiver(finishReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

}
