/*
 * Drives a six-box pay-password entry. Digits are typed into six masked EditText boxes that share
 * one TextWatcher and one key listener; at the start only the first box is enabled and the confirm
 * button is disabled. The step field moves between STATE_INPUT and STATE_CONFIRM, and the back key
 * undoes the confirm step. The "from" intent extra is kept in fromSource next to the MODE_VERIFY,
 * MODE_MODIFY and MODE_RESET constants. resetPassword and changePassword encrypt passwords with
 * CryptoUtils and send them through ImageUploader, whose callbacks report back. An ACTION_FINISH
 * broadcast, caught by finishReceiver, and the two finishAndNotify methods link this screen to the
 * security and verification screens.
 */
package com.qualarel.didi.client.purse;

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
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.util.PasswordMask;
import com.qualarel.didi.client.view.ToastUtil2.ToastType;

/**
 * 设置支付密码， 验证支付密码
 */
public class PersonSetPayPassword extends BaseActivity {

    static String TAG = "PersonSetPayPassword";

    static int STATE_INPUT = 1;
    static int STATE_CONFIRM = 2;
    public static String ACTION_FINISH = "finish";

    public static int MODE_VERIFY = 3;
    public static int MODE_MODIFY = 4;
    public static int MODE_RESET = 5;


    /**
     * resetInputs reads indexes 0 and 5, so the array must hold at least six boxes.
     */
    EditText[] passwordBoxes = new EditText[6];
    boolean complete = false;  //默认密码框输入不完全

    TextView tipTitle, sureButton;
    private TextView tipContent;


    /**
     * Stays 0 until initData sets STATE_INPUT; the back key puts it back to 0 when leaving from
     * the input step.
     */
    int step = 0;

    /**
     * Stays -1 when the intent carries no "from" extra.
     */
    int fromSource = -1;

    /**
     * firstPassword holds the first entry while the user confirms it; the back key clears it.
     */
    String firstPassword = "";
    String confirmPassword = "";


    Handler handler = new PasswordStepHandler(this);


    private ImageUploader loader;

    @Override public boolean isDebugEnabled() { return false; }


    @Override
    public void initView(){

        setContentView(R.layout.person_set_pay_password);
        TitleBarHelper.initTitleBar(this, "设置支付密码", new PasswordTitleListener(this));
        tipTitle = (TextView) findViewById(R.id.tip_title);
        passwordBoxes[0] = (EditText) findViewById(R.id.ed1);
        passwordBoxes[0].setTransformationMethod(new PasswordMask());
        passwordBoxes[0].setEnabled(true);
        passwordBoxes[1] = (EditText) findViewById(R.id.ed2);
        passwordBoxes[1].setTransformationMethod(new PasswordMask());
        passwordBoxes[1].setEnabled(false);
        passwordBoxes[2] = (EditText) findViewById(R.id.ed3);
        passwordBoxes[2].setTransformationMethod(new PasswordMask());
        passwordBoxes[2].setEnabled(false);
        passwordBoxes[3] = (EditText) findViewById(R.id.ed4);
        passwordBoxes[3].setTransformationMethod(new PasswordMask());
        passwordBoxes[3].setEnabled(false);
        passwordBoxes[4] = (EditText) findViewById(R.id.ed5);
        passwordBoxes[4].setTransformationMethod(new PasswordMask());
        passwordBoxes[4].setEnabled(false);
        passwordBoxes[5] = (EditText) findViewById(R.id.ed6);
        passwordBoxes[5].setTransformationMethod(new PasswordMask());
        passwordBoxes[5].setEnabled(false);
        tipContent = (TextView) findViewById(R.id.tip_con);
        sureButton = (TextView) findViewById(R.id.sure);

    }


    @Override
    public void initData() {
        step = STATE_INPUT;
        fromSource = getIntent().getIntExtra("from", -1);

        // The button stays disabled with the invalid background until the password watcher reports
        // a full entry.
        sureButton.setEnabled(false);
        sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
    }

    @Override protected void onResume() {

        super.onResume();
        IntentFilter filter=new IntentFilter();
        filter.addAction(ACTION_FINISH);
        // Registered on every resume and unregistered in onDestroy.
        registerReceiver(finishReceiver, filter);

    }


    @Override
    public void initListener(){

        //添加支付密码输入框的输入事件
        for (int i = 0; i < passwordBoxes.length; i++) {
            passwordBoxes[i].addTextChangedListener(textWatcher);
            passwordBoxes[i].setOnKeyListener(keyListener);
        }

        sureButton.setOnClickListener(new SureClickListener(this));

    }



    //监听密码框输入完整度事件
    TextWatcher textWatcher = new PasswordTextWatcher(this);


    //键盘删除键监听事件
    View.OnKeyListener keyListener = new PasswordKeyListener(this);

    /**
     * 初始化输入框 通过length个数描述需要重置的密码框
     */
    private void resetInputs(EditText[] inputs) {
        // Every box is cleared, but enabled state is set only on the first and sixth boxes.
        for (EditText inputBox : inputs) {
            inputBox.setText("");
        }
        inputs[0].requestFocus();
        inputs[0].setEnabled(true);
        inputs[5].setEnabled(false);
        sureButton.setEnabled(false);
        sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
    }

    /**
     * 整合输出密码
     */
    private String getPassword(EditText[] inputs) {
        String s = "";
        for (EditText et : inputs) {
            // Each box's trimmed text is appended in array order, so boxes "1","2","3","4","5","6"
            // give "123456". An empty box adds nothing, so a partial entry yields a shorter
            // string.
            s = s + et.getText().toString().trim();
        }
        return s;
    }

    /**
     * 显示键盘
     */
    private void showKeyboard(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to show the soft keyboard for the window token of the given view.
        imm.showSoftInputFromInputMethod(view.getApplicationWindowToken(), 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered in onResume. unregisterReceiver throws for a receiver that is no longer
        // registered.
        try {
            unregisterReceiver(finishReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // From the confirm step, back returns to the first entry with empty boxes and a hidden
            // button; returning true keeps the activity open.
            if (step == STATE_CONFIRM) {
                step = STATE_INPUT;
                resetInputs(passwordBoxes);
                tipTitle.setText("请输入新的支付密码");
                sureButton.setVisibility(View.GONE);
                complete = false;  //默认密码框输入不完全
                firstPassword = "";
                return true;
            } else if (step == STATE_INPUT) {
                // From the input step, step goes to 0 and the default back handling runs.
                step = 0;
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }



    public void finishAndNotifySecurity() {
        Intent intent=new Intent();
        intent.setAction(PersonSetSecurity.ACTION_FINISH_SECURITY);
        // The broadcast goes out before finish, so the security screen hears that this flow ended.
        sendBroadcast(intent);
        finish();
    }


    public void finishAndNotifyVerification() {
        Intent intent=new Intent();
        intent.setAction(PersonVerificationPwd.ACTION_FINISH);
        sendBroadcast(intent);
        finish();
    }


    private BroadcastReceiver finishReceiver = new FinishReceiver(this);


    /**
     * 重置密码
     */
    public void resetPassword(String psw, String qid, String answer) {

        // Only qid is logged; the password and the answer stay out of the log.
        Logger.debug(TAG, "请求参数qid=" + qid);

        loader = new ImageUploader(new ResetCallback(this));
        loader.setLoadingMessage("重设支付密码");
        loader.setActivity(this);
        // Only the new password is encrypted; qid and answer are sent as given, with null for the
        // view and true as the last flag.
        loader.resetPayPassword(CryptoUtils.encrypt(psw), qid, answer, null, true);
    }


    /**
     * 修改密码
     */
    public void changePassword(String oldPsw, String newPsw) {

        Logger.debug(TAG, "请求修改支付密码");

        loader = new ImageUploader(new ChangeCallback(this));
        loader.setLoadingMessage("修改支付密码");
        loader.setActivity(this);
        // Both the old and the new password are encrypted before being passed to the loader.
        loader.changePayPassword(CryptoUtils.encrypt(oldPsw), CryptoUtils.encrypt(newPsw), null, true);
    }

    public void showToast(String msg, ToastType type) {
        // Going through runOnUiThread lets loader callbacks call this from any thread.
        runOnUiThread(new ShowToastRunnable(this, msg, type));
    }

}
