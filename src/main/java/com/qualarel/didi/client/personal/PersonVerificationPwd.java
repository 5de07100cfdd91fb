/*
 * Runs a six-box payment password entry screen and sends the typed password for server
 * verification. initView builds the six masked boxes and initData reads the "from" extra, which
 * sets the title, the button state and where a verified password leads. The text watcher and key
 * listener move focus and the enabled state along the boxes as digits are typed or deleted. The
 * confirm button joins the boxes into one string, encrypts it and sends it to be checked. Success
 * opens the next screen and closes this one. Failure shows a dialog whose dismissal clears the
 * boxes, and a "finish" broadcast also closes the screen.
 */
package com.qualarel.didi.client.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.TitleBarHelper;
import com.qualarel.didi.client.log.AppLog;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.util.PasswordTransformation;
import com.qualarel.didi.client.view.CustomDialog;
import com.qualarel.didi.client.view.TipDialog.DialogType;

/**
 * 修改支付密码、点击添加银行卡的时候，需要先验证支付密码
 */
public class PersonVerificationPwd extends BaseActivity{
	static String TAG = "PersonVerificationPwd";
	
	/** 修改支付密码的第一步，验证当前支付密码 */
	public static int MODE_1 = 1;
	/** 修改支付密码的第二步，输入支付密码 */
	public static int MODE_2 = 2;
	/** 修改支付密码的第三步，再次输入支付密码 */
	public static int MODE_3 = 3;
	/** 输入完六位密码后可直接点击下一步的流程 */
	public static int MODE_4 = 4;
	
    /**
     * Six boxes, one character each, that together hold the password; initView enables only the
     * first, and the listeners below pass the enabled state along the row.
     */
    EditText[] pwdFields;
    TextView sureButton;
    private ApiRequest request;
    public static String ACTION_FINISH = "finish";
    /**
     * Flow mode read from the "from" extra in initData, 0 when the extra is absent; it picks the
     * title, whether typing alone can enable the button (MODE_4), and the screen opened after
     * verification.
     */
    int from = 0;
    
    {
	    pwdFields = new EditText[6];
    }
    
    /**
     * When a message with what equal to 1 arrives, asks the input method to show the keyboard for
     * the first box.
     */
    Handler handler = new Handler(){
    	public void dispatchMessage(Message msg) {
    		if (msg.what == 1) {
    			showSoftInput(pwdFields[0]);
    		}
    	}
    };
    
    TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty text returns at once, which is also what happens when clearFields sets each
			// box to "".
			if (s == null || s.length() <= 0) return;
			EditText currentField = null, nextField = null;
			// Picks the first index not below start, the character offset inside the edited box's
			// own text; for example a first character typed into an empty box has start 0, giving
			// index 0, so box 0 is current and box 1 is next.
			for(int i = 0; i < pwdFields.length; i++) {
				if (start > i) continue;
				currentField = pwdFields[i];
				if (i == pwdFields.length - 1) {
					nextField = null;
				} else {
					nextField = pwdFields[i +1];
				}
				break;
			}
			// With no next box the row is full; only MODE_4 turns the button on here, and other
			// modes keep the disabled state set in initData.
			if (nextField != null) {
				nextField.requestFocus();
				nextField.setEnabled(true);
			} else {
				//该流程下输入完成后可以直接点击下一步
				if (from == MODE_4) {
					sureButton.setEnabled(true);
					sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_solid);
				}
			}
			// The current box is disabled after focus has moved on.
			if (currentField != null) {
				currentField.setEnabled(false);
			}
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		public void afterTextChanged(Editable s) {
		}
	};
	
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the delete key is handled; it finds the box that received the key, and the
			// first box has no previous box to move back to.
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				//删除操作
				EditText currentField = null, previousField = null;
				for(int i = 0; i < pwdFields.length; i++) {
					if (v != pwdFields[i]) continue;
					currentField = pwdFields[i];
					if (i == 0) {//第一个
						previousField = null;
					} else if (i == pwdFields.length - 1) {
						//最后一个
						previousField = pwdFields[i - 1];
					} else {
						previousField = pwdFields[i - 1];
					}
					break;
				}
				if (previousField != null) {
					previousField.requestFocus();
					previousField.setEnabled(true);
				}
				if (currentField != null) {
					currentField.setEnabled(false);
				}
			}
			// Returning false leaves the key event unconsumed, so the normal deletion of the
			// character still happens.
			return false;
		}
	};
    
	@Override
	public void initView() {
		setContentView(R.layout.activity_verification_pwd);
		TitleBarHelper.initTitle(this, "修改支付密码");
		// Each box masks its input, and only the first starts enabled, so entry begins at box 0.
		pwdFields[0] = (EditText) findViewById(R.id.ed1);
		pwdFields[0].setTransformationMethod(new PasswordTransformation());
		pwdFields[0].setEnabled(true);
		pwdFields[1] = (EditText) findViewById(R.id.ed2);
		pwdFields[1].setTransformationMethod(new PasswordTransformation());
		pwdFields[1].setEnabled(false);
		pwdFields[2] = (EditText) findViewById(R.id.ed3);
		pwdFields[2].setTransformationMethod(new PasswordTransformation());
		pwdFields[2].setEnabled(false);
		pwdFields[3] = (EditText) findViewById(R.id.ed4);
		pwdFields[3].setTransformationMethod(new PasswordTransformation());
		pwdFields[3].setEnabled(false);
		pwdFields[4] = (EditText) findViewById(R.id.ed5);
		pwdFields[4].setTransformationMethod(new PasswordTransformation());
		pwdFields[4].setEnabled(false);
		pwdFields[5] = (EditText) findViewById(R.id.ed6);
		pwdFields[5].setTransformationMethod(new PasswordTransformation());
		pwdFields[5].setEnabled(false);
		sureButton = (TextView) findViewById(R.id.sure);
	}

	@Override
	public void initData() {
		//mode=1：从修改支付密码页面进来
		from = getIntent().getIntExtra("from", 0);
		// Every mode other than MODE_1, including 0 when no extra was passed, gets the
		// verification title.
		if (from != MODE_1) {//除了修改支付密码流程，其他流程统一使用该界面，只修改标题
			TextView titleView = (TextView) findViewById(5);
			titleView.setText("验证支付密码");
		}
		// The button starts disabled with the invalid background until the MODE_4 path in the
		// watcher turns it on.
		sureButton.setEnabled(false);
		sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
	}

	@Override
	public void initListeners() {
		for(int i = 0; i < pwdFields.length; i++) {
			pwdFields[i].addTextChangedListener(textWatcher);
			pwdFields[i].setOnKeyListener(keyListener);
		}
		
		sureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String password = getPassword(pwdFields);
				try {
					// Requires exactly six characters; for example five filled boxes give a
					// five-character string, which only writes a debug log and sends nothing.
					if (TextUtils.isEmpty(password) || password.length() != 6) {
						AppLog.debug(TAG, "请输支付密码");
						return;
					}
					submitPassword(password);
				} catch (Exception e) {
				}
			}
		});
	}
	
	private void showSoftInput(EditText editText){
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInputFromInputMethod(editText.getApplicationWindowToken(), 0);
	}
	
	/**
	 * Joins the trimmed text of the boxes in their array order, so box 0 supplies the first
	 * character.
	 */
	private String getPassword(EditText[] pwdFields) {
		String password = "";
		for (EditText editText : pwdFields) {
			password += editText.getText().toString().trim();
		}
		return password;
	}
	
	/** 提交支付密码 */
	public void submitPassword(final String psw) {
		// The log line prints a fixed mask, never the password itself.
		AppLog.debug(TAG, "请求参数password=******");
		request = new ApiRequest(new ApiRequest.AbstractRequestResult() {
			public void requestSuccess(String flag, int method, String url, String result) {
				AppLog.debug(TAG, "result: " + result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int resultCode = jsonObject.optInt("result");
					// Result 0 means the password was accepted: MODE_3 passes the password on as
					// secondPassword with mode 2, MODE_1 opens the same screen with mode 1, and
					// every other mode, MODE_2 and MODE_4 included, goes to bank card binding.
					if (resultCode == 0) {
						Intent intent = null;
						if (MODE_3 == from) {
							intent = new Intent(PersonVerificationPwd.this, PersonChangePwdNext.class);
							intent.putExtra("mode", 2);
							intent.putExtra("secondPassword", psw);
						} else if(MODE_1 == from) {
						    //验证原支付密码的第一步
						    intent = new Intent(PersonVerificationPwd.this, PersonChangePwdNext.class);
                            intent.putExtra("mode", 1);
						}else {
						    //除了修改密码之外的流程
							intent = new Intent(PersonVerificationPwd.this, PersonBindBankCard.class);
						}
						PersonVerificationPwd.this.startActivity(intent);
						// Finishing after starting the next screen removes this screen from the
						// back stack.
						PersonVerificationPwd.this.finish();
					} else {
						// A non-zero result shows the server's message; dismissing that dialog
						// clears the boxes.
						String message = jsonObject.optString("message");
						notifyResult(message, DialogType.E_FAIL);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			public void requestFail(String flag, int method, String url, Throwable error, String content) {
				notifyResult("支付密码验证失败", DialogType.E_FAIL);
			}
		});
		request.setRequestName("验证支付密码");
		request.setActivity(this);
		// The password is encrypted with CryptoUtils before it is passed to the request.
		request.checkPayPassword(CryptoUtils.encrypt(psw), null, true);
	}
	
	/**
	 * Setting "" hits the watcher's early return, so focus, enabled states and the button's
	 * disabled look are reset by hand here.
	 */
	private void clearFields(EditText[] fields){
		for(EditText f : fields){
			f.setText("");
		}
		fields[0].requestFocus();
		fields[0].setEnabled(true);
		fields[5].setEnabled(false);
		sureButton.setEnabled(false);
		sureButton.setBackgroundResource(R.drawable.selector_common_btn_bg_invalid_solid);
	}
	
	/** 显示支付密码验证结果的提示框 */
	public void notifyResult(String msg, DialogType type) {
		final String message = msg;
		final DialogType t = type;
		// Builds and shows the dialog on the UI thread, whichever thread calls notifyResult.
		runOnUiThread(new Runnable() {
			public void run() {
				CustomDialog d = new CustomDialog(PersonVerificationPwd.this, message, "知道了",
						new android.content.DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Only E_FAIL dialogs clear the boxes when dismissed.
								if (t == DialogType.E_FAIL) {
									clearFields(pwdFields);
								}
							}
				}, R.style.center_animation);
				d.show();
			}
		});
	}
	/**
	 * Closes this screen when a broadcast with ACTION_FINISH arrives.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			//动态接收到广播之后，关闭自己
			PersonVerificationPwd.this.finish();
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		//注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_FINISH);
		// Registered in onResume and unregistered in onDestroy.
		registerReceiver(finishReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

}
