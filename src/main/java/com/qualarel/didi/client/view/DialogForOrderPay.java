/*
 * Shows an order payment prompt that collects a six-digit password through six one-character
 * fields, or an error panel when isPayInput is false. Only one field is enabled at a time: the
 * shared watcher moves forward on each typed character and the shared key listener moves back on
 * delete. Filling the sixth field sends the joined texts to inputEnd, hides the keyboard and
 * dismisses; the buttons report forget_pwd or reinput, or just close.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.didi.OrderPayBean;
import com.qualarel.didi.client.notice.AnimationDialog;

import java.util.Timer;
import java.util.TimerTask;

public class DialogForOrderPay extends AnimationDialog {

	private LinearLayout ll_pwd_error;
	private RelativeLayout rl_inputpwd;

	/**
	 * 标题
	 */
	private TextView tvOrderTotal;
	/**
	 * 付款金额
	 */
	private TextView tvOrderAmount;
	/**
	 * 支付方式
	 */
	private TextView tvPayName;
	/**
	 * 关闭和重输
	 */
	private Button close_bt,bt_forget_pwd, bt_reinput;
	private TextView tv_pwderrTitle;
	/**
	 * 回调接口
	 */
	private IDialogCallBack dialogCallBack;

	/**
	 * 显示的view
	 */
	private View view;

	/**
	 * 记录 editText 组件
	 */
	private EditText[] editTexts = new EditText[6];
	private Context mContext;
	private boolean isPayInput = false;
	private boolean isLock = false;

	/**
	 * 初始化当前view
	 * 
	 * @param context
	 * @param orderPayBean
	 *            用来填充需要显示的数据
	 * @param isPayInput
	 *            是否显示密码
	 * @param dialogCallBack
	 *            回调接口
	 * 
	 */
	public DialogForOrderPay(Context context, OrderPayBean orderPayBean,
			boolean isPayInput, String pwderrTitle, boolean isLock,
			IDialogCallBack dialogCallBack) {
		super(context);
		view = View.inflate(context, R.layout.dialog_orderpay_inputpwd, null);

		mContext = context;
		this.dialogCallBack = dialogCallBack;
		// isPayInput must be set before findView, which reads it to choose between the input panel
		// and the error panel; isLock is only read later by the button label and its click
		// handler.
		this.isPayInput = isPayInput;

		findView(view);
		initData(orderPayBean);
		initEvent();
		setContentView(view);
		// Concatenation turns a null title into the text null instead of throwing.
		tv_pwderrTitle.setText("" + pwderrTitle);

		this.isLock = isLock;
		// 设置点击对话框以外区域不隐藏
		setCanceledOnTouchOutside(false);

		if (isLock) {
			bt_reinput.setText("取消");
		} else {
			bt_reinput.setText("重新输入");
		}

	}

	/**
	 * 绑定ui
	 * 
	 * @param v
	 */
	private void findView(View v) {
		tvOrderTotal = (TextView) v.findViewById(R.id.tv_orderpay_ordertotal);
		tvOrderAmount = (TextView) v.findViewById(R.id.tv_orderpay_amount);
		tvPayName = (TextView) v.findViewById(R.id.tv_orderpay_payname);

		rl_inputpwd = (RelativeLayout) v.findViewById(R.id.rl_inputpwd);
		ll_pwd_error = (LinearLayout) v.findViewById(R.id.ll_pwd_error);

		bt_forget_pwd = (Button) v.findViewById(R.id.bt_forget_pwd);
		bt_reinput = (Button) v.findViewById(R.id.bt_reinput);

		close_bt = (Button) v.findViewById(R.id.bt_close);
		tv_pwderrTitle = (TextView) v.findViewById(R.id.tv_pwderrTitle);

		editTexts[0] = (EditText) v.findViewById(R.id.ed1);
		// Field 0 starts enabled and asks for the keyboard at once, and again, forced, after 300
		// ms via KeyBoard; the other five stay disabled until the watcher reaches them.
		showSoftInput(editTexts[0]);
		KeyBoard(editTexts[0], "1");
		editTexts[1] = (EditText) v.findViewById(R.id.ed2);
		editTexts[1].setEnabled(false);
		editTexts[2] = (EditText) v.findViewById(R.id.ed3);
		editTexts[2].setEnabled(false);
		editTexts[3] = (EditText) v.findViewById(R.id.ed4);
		editTexts[3].setEnabled(false);
		editTexts[4] = (EditText) v.findViewById(R.id.ed5);
		editTexts[4].setEnabled(false);
		editTexts[5] = (EditText) v.findViewById(R.id.ed6);
		editTexts[5].setEnabled(false);

		if (isPayInput) {
			rl_inputpwd.setVisibility(View.VISIBLE);
			ll_pwd_error.setVisibility(View.GONE);
		} else {
			rl_inputpwd.setVisibility(View.GONE);
			ll_pwd_error.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 显示界面数据
	 * 
	 * @param orderPayBean
	 */
	private void initData(OrderPayBean orderPayBean) {

		if (orderPayBean != null) {

			tvOrderTotal.setText("" + orderPayBean.getOrder_total());

			tvOrderAmount.setText(orderPayBean.getAmount());

			tvPayName.setText(orderPayBean.getPayname());

		}
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		// All six fields share one watcher and one key listener, which find the field by comparing
		// view ids.
		for (int i = 0; i < editTexts.length; i++) {
			editTexts[i].addTextChangedListener(watcher);
			editTexts[i].setOnKeyListener(keyListener);
		}

		bt_forget_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no callback set, this click does nothing at all, not even closing.
				if (dialogCallBack != null) {
					dialogCallBack.forget_pwd();
					dismiss();
				}
			}
		});

		bt_reinput.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In lock mode the button reads cancel and only closes; otherwise it reports
				// reinput first.
				if (isLock) {
					dismiss();
				} else {
					if (dialogCallBack != null) {
						dialogCallBack.reinput();
						dismiss();
					}
				}
			}
		});

		close_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//将键盘收起来
				InputMethodManager imm = (InputMethodManager)v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				dismiss();
				
			}
		});
	}

	/**
	 * 删除键监听
	 */
	View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of delete is handled, and returning true consumes it so the
			// field's own delete does not run. Example: digits in fields 0 to 2 and focus on empty
			// field 3; fields 3 and 2 are cleared and field 2 takes focus, so each press removes
			// one digit.
			if ((keyCode == KeyEvent.KEYCODE_DEL)
					&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
				for (int i = 0; i < editTexts.length; i++) {
					if (editTexts[i].getId() == v.getId()) {
						if (i >= 1) {
							// Field 5 holding its digit is only cleared and keeps focus, since its
							// digit is the one being removed.
							if (i == 5
									&& !editTexts[i].getText().toString()
											.equals("")) {
								editTexts[i].setText("");
							} else {
								editTexts[i].setText("");
								editTexts[i - 1].setText("");
								editTexts[i - 1].setEnabled(true);
								editTexts[i - 1].requestFocus();
								editTexts[i].setEnabled(false);
							}
						} else {
							editTexts[i].setText("");
						}
					}
				}
				return true;
			}
			return false;
		}
	};

	/**
	 * 文本框输入监听
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The changed field is found through the window's focused view, not through s, so
			// typing is assumed to happen in the focused field.
			int id = getWindow().getCurrentFocus().getId();
			// Empty text, such as from the clears done on delete, is ignored so it never advances
			// the cursor.
			if (s.toString().trim().length() > 0) {
				for (int i = 0; i < editTexts.length; i++) {
					if (editTexts[i].getId() == id) {
						int index = i + 1;
						// Example: a digit in field 2 gives index 3, so field 3 is enabled and
						// focused and field 2 disabled; a digit in field 5 gives index 6, equal to
						// the length, so the password is built from fields 0 to 5 in order.
						if (index == editTexts.length) {
							String ss = "";
							for (int j = 0; j < editTexts.length; j++) {
								ss = ss + editTexts[j].getText().toString();
							}
							// Without a callback the dialog stays open with all six fields filled.
							if (dialogCallBack != null) {
								dialogCallBack.inputEnd(ss);
								closeSoftKeyBoard(editTexts[5]);
								dismiss();

							}
						} else {
							editTexts[index].setEnabled(true);
							editTexts[index].requestFocus();
							showSoftInput(editTexts[index]);
							if (index >= 1) {
								editTexts[index - 1].setEnabled(false);
							}
						}
					}
				}
			}
		}
	};

	@Override
	protected View getAnimationView() {
		return view;
	}

	/**
	 * 显示软键盘
	 * 
	 * @param ed
	 */
	private void showSoftInput(EditText ed) {
		InputMethodManager m = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		m.showSoftInput(ed, 0);
	}

	/**
	 * 关闭软键盘
	 * 
	 * @param ed
	 */
	public void closeSoftKeyBoard(EditText ed) {
		// Hides the keyboard only when the input method is active, using the field's application
		// window token.
		InputMethodManager imm = ((InputMethodManager) ed.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		// 得到InputMethodManager的实例
		if (imm.isActive()) {
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(ed.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 焦点打开软键盘
	 * 
	 * @param txtSearchKey
	 * @param status
	 *            1打开，其他关闭
	 */
	public static void KeyBoard(final EditText txtSearchKey, final String status) {
		// Runs once on the Timer's own thread after 300 ms and cancels the timer inside run so its
		// thread ends; status 1 forces the keyboard open and any other value hides it.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				InputMethodManager m = (InputMethodManager) txtSearchKey
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (status.equals("1")) {
					m.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
				} else {
					m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
				}
			}
		}, 300);
	}

	/**
	 * dialog回调接口
	 */
	public interface IDialogCallBack {
		/**
		 * Receives the six field texts joined in order.
		 */
		public void inputEnd(String password);

		public void forget_pwd();
		
		public void reinput();
	}

}
