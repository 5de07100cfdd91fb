/*
 * Activity screen that shows a value passed in the "mt" intent extra and collects input across six
 * fields. At start only the first field is enabled, and it gets focus and the soft keyboard. One
 * CrashTextWatcher and one CrashKeyListener are shared by all six fields. submitCrash issues a
 * withdraw request through PersonalRequest, whose replies go to ExchangeResponseHandler.
 * notifyCrashDone and showOnUiThread hop back to the UI thread to finish the screen or show a
 * toast.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.base.BaseActivity;

import java.util.Timer;

public class DialogForTiquCrash extends BaseActivity {

	private TextView crashView;
	/**
	 * Holds fields ed1 to ed6 in layout order; index 0 is the only one initEditTexts leaves
	 * enabled.
	 */
	EditText[] editTexts = new EditText[6];
	private String content = "0";
	private String partOne = "0";
	private String partTwo = "0";
	private String partThree = "0";
	View.OnKeyListener keyListener = new CrashKeyListener(this);
	TextWatcher textWatcher = new CrashTextWatcher(this);

	private PersonalRequest crashTask;

	Handler handler = new CrashHandler(this);

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.person_tiqucrash);

		StringBuffer sb = new StringBuffer();
		initEditTexts();
	}

	@Override
	public void initData() {
		crashView = (TextView) findViewById(R.id.crash);
		// getStringExtra yields null when "mt" is absent, and that replaces the "0" default.
		content = getIntent().getStringExtra("mt");
		crashView.setText(content);
	}

	@Override
	public void initEvents() {
		bindListeners();
	}

	/**
	 * Must run after setContentView, since findViewById searches the inflated layout.
	 * bindListeners depends on every slot being filled here.
	 */
	private void initEditTexts() {
		editTexts[0] = (EditText) findViewById(R.id.ed1);
		showKeyboard(editTexts[0]);
		// Posts a ShowSoftInputTask with "1" to run after 300 ms on the UI thread.
		setTextDelayed(editTexts[0], "1");
		editTexts[1] = (EditText) findViewById(R.id.ed2);
		editTexts[1].setEnabled(false);
		editTexts[2] = (EditText) findViewById(R.id.ed3);
		editTexts[2].setEnabled(false);
		editTexts[3] = (EditText) findViewById(R.id.ed4);
		editTexts[3].setEnabled(false);
		editTexts[4] = (EditText) findViewById(R.id.ed5);
		editTexts[4].setEnabled(false);
		editTexts[5] = (EditText) findViewById(R.id.ed6);
		editTexts[5].setEnabled(false);
	}

	private void bindListeners() {
		for (int i = 0; i < editTexts.length; i++) {
			editTexts[i].addTextChangedListener(textWatcher);
			editTexts[i].setOnKeyListener(keyListener);
		}
	}

	/**
	 * Sends the password along with content and the three part strings as currently held. A new
	 * PersonalRequest is created on each call.
	 */
	void submitCrash(String password) {
		crashTask = new PersonalRequest(new ExchangeResponseHandler(this));
		crashTask.setActivity(this);
		crashTask.withdraw(password, partOne, partTwo, partThree, content);
	}

	final void notifyCrashDone() {
		runOnUiThread(new FinishRunnable(this));
	}

	void showOnUiThread(String errorMsg) {
		runOnUiThread(new ToastRunnable(this, errorMsg));
	}

	/**
	 * Focus goes to the field, and the window's soft-input mode is set to always visible, which
	 * brings up the keyboard.
	 */
	void showKeyboard(final EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.requestFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void hideKeyboard(final EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
		        .getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only while the input method manager reports it is active, using the
		// field's window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
		}
	}

	public static void setTextDelayed(final EditText editText, final String content) {
		editText.postDelayed(new ShowSoftInputTask(editText, content), 300);
	}
}
