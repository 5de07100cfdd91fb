/*
 * Collects a payment password over six input boxes, in two passes, and submits it. initView masks
 * every box and enables only the first. initListener puts one shared text watcher and key listener
 * on all six boxes and wires the confirm button to PayPasswordNextListener. state moves between
 * STATE_FIRST and STATE_CONFIRM, and firstPassword holds the first entry; the back key during
 * confirmation goes back to the first pass instead of leaving. resetPayPassword and
 * changePayPassword send encrypted passwords through ApiRequest, and a receiver registered in
 * onResume listens for the ACTION_FINISH broadcast.
 */
package com.qualarel.didi.client.personal;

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
import com.qualarel.didi.client.log.AppLog;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.util.PasswordTransformation;
import com.qualarel.didi.client.view.TipDialog.DialogType;

public class PersonSetPayPassword extends BaseActivity {
    static String TAG = "PersonSetPayPassword";
    /**
     * STATE_FIRST and STATE_CONFIRM are the two entry passes. State 0 means neither and is set
     * when back leaves from the first pass.
     */
    static int STATE_FIRST = 1;
    static int STATE_CONFIRM = 2;
    public static String ACTION_FINISH = "finish";
    /**
     * Possible values of the "from" extra; from is -1 when the extra is absent.
     */
    public static int FROM_VERIFY = 3;
    public static int FROM_RESET = 4;
    public static int FROM_CHANGE = 5;

    /**
     * Boxes in entry order: index 0 receives input first and index 5 is the last.
     */
    EditText[] inputs = new EditText[6];
    boolean confirmed = false;
    int state = 0;
    int from = -1;
    /**
     * Holds the first-pass entry; it is emptied when back returns from the confirm pass.
     */
    String firstPassword = "";
    String password = "";
    TextView tipTitle;
    TextView sureButton;
    private TextView tipContent;
    Handler handler = new PayPasswordHandler(this);
    TextWatcher textWatcher = new PayPasswordTextWatcher(this);
    View.OnKeyListener keyListener = new PayPasswordKeyListener(this);
    private BroadcastReceiver receiver = new PayPasswordReceiver(this);
    /**
     * Each reset or change call replaces this with its new request.
     */
    private ApiRequest request;

    @Override
    public void initView() {
        setContentView(R.layout.person_set_pay_password);

        TitleBarHelper.initTitleWithBack(this, "设置支付密码", new PayPasswordBackListener(this));
        tipTitle = (TextView) findViewById(R.id.tip_title);
        inputs[0] = (EditText) findViewById(R.id.ed1);
        inputs[0].setTransformationMethod(new PasswordTransformation());
        // Only the first box accepts input at the start; boxes two to six start disabled.
        inputs[0].setEnabled(true);
        inputs[1] = (EditText) findViewById(R.id.ed2);
        inputs[1].setTransformationMethod(new PasswordTransformation());
        inputs[1].setEnabled(false);
        inputs[2] = (EditText) findViewById(R.id.ed3);
        inputs[2].setTransformationMethod(new PasswordTransformation());
        inputs[2].setEnabled(false);
        inputs[3] = (EditText) findViewById(R.id.ed4);
        inputs[3].setTransformationMethod(new PasswordTransformation());
        inputs[3].setEnabled(false);
        inputs[4] = (EditText) findViewById(R.id.ed5);
        inputs[4].setTransformationMethod(new PasswordTransformation());
        inputs[4].setEnabled(false);
        inputs[5] = (EditText) findViewById(R.id.ed6);
        inputs[5].setTransformationMethod(new PasswordTransformation());
        inputs[5].setEnabled(false);

        this.tipContent = (TextView) this.findViewById(R.id.tip_con);
        
        this.sureButton = (TextView) findViewById(R.id.sure);
    }

    @Override
    public void initData() {
        state = STATE_FIRST;
        from = getIntent().getIntExtra("from", -1);

        // The confirm button starts disabled, with the invalid background.
        sureButton.setEnabled(false);
        sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_FINISH);
        // Listens for the "finish" action, which PersonSetSecurity.notifyPayPasswordFinish
        // broadcasts.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void initListener() {
        for (int i = 0; i < inputs.length; i++) {
            inputs[i].addTextChangedListener(textWatcher);
            inputs[i].setOnKeyListener(keyListener);
        }
        sureButton.setOnClickListener(new PayPasswordNextListener(this));
    }


  
    /**
     * Empties every box, returns focus and input to the first box, and disables the sixth box and
     * the confirm button. Boxes two to five keep their current enabled state.
     */
    private void clearInputs(EditText[] editTexts) {
        for (EditText editText : editTexts) {
            editText.setText("");
        }
        editTexts[0].requestFocus();
        editTexts[0].setEnabled(true);
        editTexts[5].setEnabled(false);
        sureButton.setEnabled(false);
        sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
    }

    /**
     * Joins the trimmed text of each box in order. For example, "1", "2", "", "4", "5", "6" gives
     * "12456", so an empty box makes the string shorter rather than leaving a gap.
     */
    private String joinInput(EditText[] editTexts) {
        String s = "";
        for (EditText editText : editTexts) {
            s = s + editText.getText().toString().trim();
        }
        return s;
    }

    private void showKeyboard(EditText currentEdit) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(currentEdit.getApplicationWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered in onResume. unregisterReceiver throws for a receiver that is no longer
        // registered.
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during the confirm pass is consumed. It clears the boxes, restores the first-pass
        // title, hides the confirm button and forgets firstPassword, so the next entry starts as a
        // first pass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&state == STATE_CONFIRM) {
            state = STATE_FIRST;
            clearInputs(inputs);
            tipTitle.setText("请输入新的支付密码");
            sureButton.setVisibility(View.GONE);
            confirmed = false;
            firstPassword = "";
            return  true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK)&&state == STATE_FIRST) {
            state = 0;
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    /**
     * PersonSetSecurity registers for ACTION_FINISH_SECURITY in its onResume, so this broadcast
     * reaches it; this screen then finishes as well.
     */
    public void notifySecurityFinish() {
        Intent i = new Intent();
        i.setAction(PersonSetSecurity.ACTION_FINISH_SECURITY);
        sendBroadcast(i);
        finish();
    }

    /**
     * Same pattern for PersonVerificationPwd.ACTION_FINISH: broadcast first, then finish this
     * screen.
     */
    public void notifyVerificationFinish() {
        Intent i = new Intent();
        i.setAction(PersonVerificationPwd.ACTION_FINISH);
        sendBroadcast(i);
        finish();
    }
    /**
     * 重设支付密码
     * @param password
     * @param qid
     * @param answer
     */
   public void resetPayPassword(String password, String qid, String answer){
       // Password and answer are masked in the log; only qid is written out.
       AppLog.debug(TAG,"请求参数password=***,qid=" + qid + ",answer=***");
    ApiRequest request = new ApiRequest(new ResetPasswordCallback(this));
    this.request  = request;
    request.setProgressMessage("重设支付密码");
    request.setContext(this);
    // Only the password is encrypted with CryptoUtils; qid and answer are sent as given.
    String passwordString = CryptoUtils.encrypt(password);
    request.requestPayPasswordReset(passwordString, qid, answer, null, true);
   }

    /**
     * 修改支付密码
     * @param oldPsw
     * @param newPsw
     */
    public void changePayPassword(String oldPsw,String newPsw){
        AppLog.debug(TAG,"请求参数oldPsw=***,newPsw=***");
        ApiRequest request = new ApiRequest(new ChangePasswordCallback(this));
        this.request  = request;
        request.setProgressMessage("修改支付密码");
        request.setContext(this);
        // Both the old and the new password are encrypted before the request is sent.
        String oldPassword = CryptoUtils.encrypt(oldPsw);
        String nowPassword = CryptoUtils.encrypt(newPsw);
        request.requestPayPasswordChange(oldPassword, nowPassword, null, true);
    }

 //提示信息
  public void showMessage(String message,DialogType type){
      // runOnUiThread runs the runnable at once on the UI thread and posts it otherwise, so
      // showMessage may be called from any thread.
      runOnUiThread(new ShowMessageRunnable(this,message,type));
  }
}
