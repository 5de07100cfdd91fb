/*
 * Withdrawal password screen. It shows the amount from the "yuan" extra, loads the user's bank
 * cards and collects a six-digit password spread over six single-character boxes. A card is picked
 * through the bank list screen and comes back through onActivityResult with request code 12.
 * submitWithdraw encrypts the password with CryptoUtils and sends the withdrawal. Both requests
 * share the loadingDialog field, which each request replaces.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.base.BaseActivity;
import com.qualarel.didi.client.common.utils.CryptoUtils;
import com.qualarel.didi.client.common.utils.MaskedPasswordTransformation;

import java.util.ArrayList;
import java.util.Timer;

public class DialogForTiXianMima extends BaseActivity {

	
	private TextView amountView;
	private ImageView closeButton;
	private com.qualarel.didi.client.appmode.my.my.PersonalRequest loadingDialog;

	/**
	 * Index into bankCards of the card chosen on the bank list screen.
	 */
	int selectedIndex;

	/**
	 * One box per password digit, filled in order by initViews.
	 */
	EditText [] passwordBoxes = new EditText[6];

	/**
	 * Replaced in initData by the "yuan" extra and shown with a "元" suffix.
	 */
	String amount = "0";

	/**
	 * Read by onActivityResult, so it must hold the cards before a selection result arrives.
	 */
	ArrayList bankCards = null;

	TextView bankView;

	MyBankCard selectedBank = null;

	Handler handler = new BankCardHandler(this);

	View.OnKeyListener keyListener = new PinBackspaceListener(this);

	/**
	 * One watcher instance is shared by all six boxes.
	 */
	TextWatcher textWatcher = new PinTextWatcher(this);
	
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.dialog_for_tixian_mima);
		
		// Called here so the password boxes and bankView exist before initEvents attaches
		// listeners to them.
		initViews();
	}

	@Override
	public void initData() {
		// Looked up here rather than in initViews. initEvents needs it, so initData must run
		// before initEvents.
		closeButton = (ImageView) findViewById(R.id.close);
		amountView = (TextView) findViewById(R.id.mt);
		amount= getIntent().getStringExtra("yuan");
		amountView.setText(amount + "元");

		
		// 准备页面
		requestPreparing();
	}

	@Override
	public void initEvents() {
		closeButton.setOnClickListener(new CloseClickListener(this));
		
		bindPasswordWatchers();
		
		bankView.setOnClickListener(new BankListClickListener(this));
		
	}
	
	/**
	 * 接受从银行卡列表传过来的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 12 is the request code this screen handles for the bank list result. A missing
		// "position" extra falls back to the first card.
		if(requestCode == 12 && resultCode == Activity.RESULT_OK) {
				selectedIndex = data.getIntExtra("position",0);
				// 显示所选的银行卡
				bankView.setText(((MyBankCard)bankCards.get(selectedIndex)).getBankName() + "(尾号"
						+ ((MyBankCard)bankCards.get(selectedIndex)).getCardNumber().substring(((MyBankCard)bankCards.get(selectedIndex)).getCardNumber().length()-4, ((MyBankCard)bankCards.get(selectedIndex)).getCardNumber().length()) +
						")");
		}
		// Every result, matched or not, is still passed to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void bindPasswordWatchers() {
		// All six boxes get the same watcher and the same backspace key listener.
		for(int i=0; i<passwordBoxes.length; i++) {
			passwordBoxes[i].addTextChangedListener(textWatcher);
			passwordBoxes[i].setOnKeyListener(keyListener);
		}
	}
	
	/**
	 * Each call makes a new PersonalRequest and replaces loadingDialog. Only the password is
	 * encrypted; amount, card id, bank code and bank name are sent as given. The outcome goes to
	 * WithdrawResponseListener.
	 */
	final void submitWithdraw(String password, String amount, String cardId, String bankCode, String bankName) {
		loadingDialog = new com.qualarel.didi.client.appmode.my.my.PersonalRequest(new WithdrawResponseListener(this));
		loadingDialog.setActivity(this);
		loadingDialog.setLoadingMessage("提现中");
		loadingDialog.withdraw(CryptoUtils.encrypt(password), amount, cardId, bankCode, bankName);
	}
	
	/**
	 * Loads the user's cards with a "准备中" loading message. The result goes to
	 * BankCardResponseListener.
	 */
	public void requestPreparing() {
		loadingDialog = new com.qualarel.didi.client.appmode.my.my.PersonalRequest(new BankCardResponseListener(this));
		
		loadingDialog.setActivity(this);
		loadingDialog.setLoadingMessage("准备中");
		loadingDialog.loadMyCards((View) null , true);
	}
	
	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		bankView = (TextView) findViewById(R.id.bank);
		// Only the first box starts enabled. The keyboard is requested for it, and
		// ShowKeyboardTask is scheduled for it with "1" after 300 ms.
		passwordBoxes[0] = (EditText) findViewById(R.id.ed1);
		passwordBoxes[0].setTransformationMethod(new MaskedPasswordTransformation());
		showKeyboard(passwordBoxes[0]);
		fillDigitDelayed(passwordBoxes[0], "1");
		
		passwordBoxes[1] = (EditText) findViewById(R.id.ed2);
		// Boxes two to six start disabled so input begins at the first box. Every box masks its
		// text with MaskedPasswordTransformation.
		passwordBoxes[1].setEnabled(false);
		passwordBoxes[1].setTransformationMethod(new MaskedPasswordTransformation());
		passwordBoxes[2] = (EditText) findViewById(R.id.ed3);
		passwordBoxes[2].setEnabled(false);
		passwordBoxes[2].setTransformationMethod(new MaskedPasswordTransformation());
		passwordBoxes[3] = (EditText) findViewById(R.id.ed4);
		passwordBoxes[3].setEnabled(false);
		passwordBoxes[3].setTransformationMethod(new MaskedPasswordTransformation());
		passwordBoxes[4] = (EditText) findViewById(R.id.ed5);
		passwordBoxes[4].setEnabled(false);
		passwordBoxes[4].setTransformationMethod(new MaskedPasswordTransformation());
		passwordBoxes[5] = (EditText) findViewById(R.id.ed6);
		passwordBoxes[5].setEnabled(false);
		passwordBoxes[5].setTransformationMethod(new MaskedPasswordTransformation());
	}

	/**
	 * Posts to the UI thread, so this can be called from any thread.
	 */
	void showPasswordDigits(final String digits) {
		runOnUiThread(new ToastRunnable(this, digits));
	}

	final void showKeyboard(EditText ed) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks the input method to show the keyboard for this box, with no flags.
		imm.showSoftInput(ed, 0);
	}

	@Override
	public void hideKeyboard(EditText ed)
	{
		// The keyboard is hidden only when the input method is active. It uses the box's
		// application window token.
		InputMethodManager imm = (InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	    if (imm.isActive()) {
	           imm.hideSoftInputFromWindow(ed.getApplicationWindowToken(), 0); 
	       }
	}

	/**
	 * The task runs on the UI thread.
	 */
	public static void fillDigitDelayed(EditText et, String digit) {
		// Static, so a caller needs only the EditText. The task is queued on that view rather than
		// on the activity.
		ShowKeyboardTask task = new ShowKeyboardTask(et, digit);
		et.postDelayed(task, 300L);	// 延迟 300ms 执行
	}

}
