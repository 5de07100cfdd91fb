/*
 * Shows either a six-box payment password entry panel or an error panel with forget and re-enter
 * buttons, as chosen by isPayInput. Boxes are enabled one at a time. The text watcher moves focus
 * forward after each entry, and the key listener moves it back on delete, so only the focused box
 * takes input. When the sixth box is filled, the six texts are joined, passed to
 * IDialogCallBack.inputEnd, and the dialog closes.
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
import com.qualarel.didi.client.notice.AnimationDialog;

import java.util.Timer;
import java.util.TimerTask;

/**  
 * @Description:支付密码输入弹窗
 */
public class DialogForPwdInput extends AnimationDialog{
	
	private View view;//每个弹出框需要的view
	private Context mContext;
	private boolean isPayInput = false;
	private RelativeLayout rl_inputpwd;
	private LinearLayout ll_pwd_error;
	private Button bt_forget_pwd,bt_reinput,close_bt;
	private IDialogCallBack dialogCallBack;
	private TextView tv_pwderrTitle;
	
	/**
	 * Inflates the layout, then finds the views before wiring events, because initEvent
	 * dereferences the fields findView fills. Outside touches are set not to close the dialog.
	 */
	public DialogForPwdInput(Context context,boolean isPayInput,String pwderrTitle, IDialogCallBack dialogCallBack) {
		super(context);
		view = View.inflate(context, R.layout.dialog_inputpwd, null);
		mContext = context;
		this.dialogCallBack = dialogCallBack;
		this.isPayInput = isPayInput;
		findView(view);
		initEvent();
		setContentView(view);
		tv_pwderrTitle.setText(""+pwderrTitle);
		this.setCanceledOnTouchOutside(false);
	}
	/**
	 * Holds the six boxes in entry order. Field initializers run before the constructor body, so
	 * this array, keyListener and watcher already exist when findView and initEvent use them.
	 */
	private EditText[] ed = new EditText[6];
	/** 初始化view*/
	private void findView(View v){
		rl_inputpwd = (RelativeLayout) v.findViewById(R.id.rl_inputpwd);
		ll_pwd_error = (LinearLayout) v.findViewById(R.id.ll_pwd_error);
		bt_forget_pwd = (Button) v.findViewById(R.id.bt_forget_pwd);
		bt_reinput = (Button) v.findViewById(R.id.bt_reinput);
		close_bt = (Button) v.findViewById(R.id.bt_close);
		tv_pwderrTitle = (TextView) v.findViewById(R.id.tv_pwderrTitle);
		
		ed[0] = (EditText) v.findViewById(R.id.ed1);
		showSoftInput(ed[0]);//全局弹出软键盘
		KeyBoard(ed[0], "1");//延时弹出软键盘
		// Boxes two to six start disabled, so entry can only begin in the first box.
		ed[1] = (EditText) v.findViewById(R.id.ed2);
		ed[1].setEnabled(false);
		ed[2] = (EditText) v.findViewById(R.id.ed3);
		ed[2].setEnabled(false);
		ed[3] = (EditText) v.findViewById(R.id.ed4);
		ed[3].setEnabled(false);
		ed[4] = (EditText) v.findViewById(R.id.ed5);
		ed[4].setEnabled(false);
		ed[5] = (EditText) v.findViewById(R.id.ed6);
		ed[5].setEnabled(false);
		
		// When isPayInput is false, the error panel with the forget and re-enter buttons replaces
		// the entry panel.
		if (isPayInput) {
			rl_inputpwd.setVisibility(View.VISIBLE);
			ll_pwd_error.setVisibility(View.GONE);
		}else {
			rl_inputpwd.setVisibility(View.GONE);
			ll_pwd_error.setVisibility(View.VISIBLE);
		}
	}
	/** 初始化事件*/
	private void initEvent(){
		for (int i = 0; i < ed.length; i++) {
			ed[i].addTextChangedListener(watcher);
			ed[i].setOnKeyListener(keyListener);
		}
		bt_forget_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both action buttons notify the caller and dismiss only when a callback was
				// supplied; with a null callback a tap does nothing.
				if (dialogCallBack != null) {
					dialogCallBack.forget_pwd();
					DialogForPwdInput.this.dismiss();
				}
			}
		});
		bt_reinput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogCallBack != null) {
					dialogCallBack.reinput();
					DialogForPwdInput.this.dismiss();
				}
			}
		});
		close_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard through the button's window token and dismisses without
				// notifying the callback.
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				DialogForPwdInput.this.dismiss();
			}
		});
	}
	/** 需要实现该方法，如果对动画不需要特殊设置请返回本*/
	@Override
	protected View getAnimationView() {
		return view;
	}
	/** 解决按退格键退到上一个输入框监听器*/
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only DEL key-down is handled, and every such event is consumed, even if no box
			// matches. Other keys return false so normal handling continues.
			if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
				for (int i = 0; i < ed.length; i++) {
					if (ed[i].getId() == v.getId()) {//判断是那个输入框
						if (i < 1) {//第一个输入框只清空自身，不切换
							ed[i].setText("");
							return true;
						}
						if (i == 5 && !ed[i].getText().toString().equals("")) {//如果最后一个输入项有数值则直接删除
							ed[i].setText("");
							return true;
						}
						// For example, with focus in the third box (i = 2), the third and second
						// boxes are cleared, the second is enabled and focused, and the third is
						// disabled. An empty sixth box also takes this path.
						ed[i].setText("");
						ed[i-1].setText("");
						ed[i-1].setEnabled(true);
						ed[i-1].requestFocus();
						ed[i].setEnabled(false);
						return true;
					}
				}
				return true;
			}
			return false;
		}
	};
	/** 监听输入事件*/
	TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// One watcher serves all six boxes, so the box is found by the window's current focus
			// id rather than from s.
			int id = DialogForPwdInput.this.getWindow().getCurrentFocus().getId();
			// Empty text, including the clears made by keyListener, is ignored, so deletions never
			// advance focus.
			if (s.toString().trim().length() > 0) {
				for (int i = 0; i < ed.length; i++) {
					if (ed[i].getId() == id) {//判断是那个输入框
						if ((i+1) == ed.length) {//最后一个输入框，不再切换到下一个
							//输入完成
							String ss = "";
							for (int j = 0; j < ed.length; j++) {
								ss += ed[j].getText().toString();
							}
							// Hiding the keyboard and dismissing happen only when a callback
							// exists.
							if(dialogCallBack != null){
								dialogCallBack.inputEnd(ss);
								closeSoftKeyBoard(ed[5]);
								DialogForPwdInput.this.dismiss();
							}
						}else {
							// Enables and focuses the next box, then disables the one just filled.
							// The (i+1) >= 1 test holds for every index reaching this branch.
							ed[i+1].setEnabled(true);
							ed[i+1].requestFocus();
							showSoftInput(ed[i+1]);//弹出软件盘
							if ((i+1) >= 1) {//禁用当前输入框
								ed[(i+1)-1].setEnabled(false);
							}
						}
					}
				}
			}
		}
	};
	
	/** 接口*/
	public interface IDialogCallBack{
		/** 输入完成后返回的方法*/
		public void inputEnd(String pwd);
		
		/** 忘记密码*/
		public void forget_pwd();
		
		/**密码错误重新输入*/
		public void reinput();
	}
	
	/**
	 * editText弹出软键盘的方法
	 * @param ed
	 */
	private void showSoftInput(EditText ed){
		// Uses SHOW_IMPLICIT, a weaker request than the SHOW_FORCED used by KeyBoard.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(ed, InputMethodManager.SHOW_IMPLICIT);
	}
	
	public void closeSoftKeyBoard(EditText ed){
		InputMethodManager imm = (InputMethodManager)ed.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides only when the input method reports itself active, using the given box's
		// application window token.
		if (imm.isActive()){
			imm.hideSoftInputFromWindow(ed.getApplicationWindowToken(), 0);
		}
	}
	
	/**
	 *  延时弹出或隐藏软键盘
	 */
	public static void KeyBoard(final EditText txtSearchKey, final String status) {
		// The Timer runs the task once, after 300 ms, on its own background thread, and cancelling
		// inside run ends that thread. Status "1" forces the keyboard open; any other value hides
		// it.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				InputMethodManager imm = (InputMethodManager) txtSearchKey
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (status.equals("1")) {
					imm.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
				} else {
					imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
				}
			}
		}, 300);

	}
}
