/*
 * Verifies the payment password that the user types into six masked input boxes. Only the first
 * box starts enabled, and one shared text watcher and one shared key listener are attached to all
 * six. getInputCode joins the trimmed contents of the boxes, and verifyPassword encrypts the
 * result and submits it through an ImageUploader whose PasswordCallback keeps the plain password.
 * clearInputs returns the boxes and the confirm button to their starting state, and a receiver for
 * ACTION_FINISH is registered in onResume and unregistered in onDestroy.
 */
package com.qualarel.didi.client.purse;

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
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.appmode.my.my.ImageUploader;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.util.PasswordMask;
import com.qualarel.didi.client.view.ToastUtil2;
import com.qualarel.didi.client.view.ToastUtil2.ToastType;

/**
 * 验证支付密码页面
 */
public class PersonVerificationPwd extends BaseActivity{
	
	public static String ACTION_FINISH = "finish";
	
	/**
	 * There is one box per position of the six-position layout, filled in order ed1 to ed6 by
	 * initView.
	 */
	EditText[] codeEdits = new EditText[6];
	TextView sureButton;
	
	static String TAG = "PersonVerificationPwd";
	public static int FROM_VERIFY = 1;
	public static int FROM_CHANGE = 2;
	public static int FROM_RESET = 3;
	public static int FROM_OTHER = 4;
	
	/**
	 * Defaults to 0, which matches none of the FROM_ constants.
	 */
	int fromType = 0;
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}
	
	/**
	 * The handler, the watcher and the key listener are built at field initialisation, and each
	 * receives this activity.
	 */
	Handler handler = new MessageHandler(this);

	TextWatcher codeWatcher = new CodeWatcher(this);
	
	View.OnKeyListener keyListener = new CodeKeyListener(this);

	private BroadcastReceiver finishReceiver = new VerifyFinishReceiver(this);

	@Override
	public void initView() {
		setContentView(R.layout.activity_verification_pwd);
		TitleBarHelper.setTitle(this, "修改支付密码");
		// Every box masks its text with PasswordMask, and only the first is enabled, so input
		// always begins in ed1.
		codeEdits[0] = (EditText)findViewById(R.id.ed1);
		codeEdits[0].setTransformationMethod(new PasswordMask());
		codeEdits[0].setEnabled(true);
		codeEdits[1] = (EditText)findViewById(R.id.ed2);
		codeEdits[1].setTransformationMethod(new PasswordMask());
		codeEdits[1].setEnabled(false);
		codeEdits[2] = (EditText)findViewById(R.id.ed3);
		codeEdits[2].setTransformationMethod(new PasswordMask());
		codeEdits[2].setEnabled(false);
		codeEdits[3] = (EditText)findViewById(R.id.ed4);
		codeEdits[3].setTransformationMethod(new PasswordMask());
		codeEdits[3].setEnabled(false);
		codeEdits[4] = (EditText)findViewById(R.id.ed5);
		codeEdits[4].setTransformationMethod(new PasswordMask());
		codeEdits[4].setEnabled(false);
		codeEdits[5] = (EditText)findViewById(R.id.ed6);
		codeEdits[5].setTransformationMethod(new PasswordMask());
		codeEdits[5].setEnabled(false);
		sureButton = (TextView)findViewById(R.id.sure);
	}

	@Override
	public void initData() {
		fromType = getIntent().getIntExtra("from", 0);
		// Any other value, including the default 0 when the extra is missing, changes the heading
		// text.
		if(fromType != FROM_VERIFY){
			((TextView)findViewById(5)).setText("验证支付密码");
		}
		
		sureButton.setEnabled(false);
		sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
	}

	@Override
	public void initListener() {
		// A single watcher instance and a single key-listener instance receive events from all six
		// boxes.
		for(int i=0; i<codeEdits.length; i++){
			codeEdits[i].addTextChangedListener(codeWatcher);
			codeEdits[i].setOnKeyListener(keyListener);
		}
		sureButton.setOnClickListener(new ConfirmClickListener(this));
	}
	
	private void showKeyboard(EditText ed){
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInputFromInputMethod(ed.getApplicationWindowToken(), 0);
	}
	
	/**
	 * The trimmed text of each box is appended in array order, and empty boxes add nothing. For
	 * example, boxes holding 1, 2, 3 and three blanks yield "123", so the result can be shorter
	 * than six characters.
	 */
	private String getInputCode(EditText[] eds){
		String t1 = "";
		for(EditText e : eds){
			t1 = t1 + e.getText().toString().trim();
		}
		return t1;
	}

	private ImageUploader request;
	/**
	 * 验证支付密码
	 * @param password
	 */
	public void verifyPassword(String password){
		Logger.debug(TAG, "请求参数password=***");
		// The callback receives the unencrypted password, while the server call gets the encrypted
		// form.
		request = new ImageUploader(new PasswordCallback(this, password));
		request.showLoading("验证支付密码");
		request.attach(this);
		request.checkPassword(CryptoUtils.encrypt(password), null, true);
	}
	
	/**
	 * Clears all six boxes, refocuses and enables the first, and disables the last and the confirm
	 * button. Boxes two to five keep whatever enabled state they had.
	 */
	private void clearInputs(EditText[] eds){
		for(EditText ed : eds){
			ed.setText("");
		}
		eds[0].requestFocus();
		eds[0].setEnabled(true);
		eds[5].setEnabled(false);
		sureButton.setEnabled(false);
		sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
	}
	
    /**
     * 提示，消息显示
     * @param message
     * @param toastType
     */
    public void showMessage(final String message, final ToastType toastType){

        runOnUiThread(new Runnable(){
            public void run(){
                ToastUtil2.showToast(PersonVerificationPwd.this, message, 0, toastType);
            }});

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on each resume, and onDestroy undoes it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FINISH);
        registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws for a receiver that is no longer registered.
        try {
            unregisterReceiver(finishReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

}
