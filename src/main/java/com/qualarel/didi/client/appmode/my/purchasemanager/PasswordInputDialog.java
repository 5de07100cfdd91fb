/*
 * A dialog that collects a payment password in six boxes, one character per box, and reports it
 * through PasswordListener. The constructor inflates the layout, fills the views, and attaches one
 * shared PwdTextWatcher and one PwdDeleteKeyListener to every box. It also wires the buttons to
 * listener classes that read the package-visible fields pwdBoxes, listener and cancelMode. Only
 * the first box starts enabled; the watcher and the key listener move the single enabled, focused
 * box forward and back. The isFirst flag decides whether the input panel or the error panel is
 * visible.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ConfigBean;
import com.qualarel.didi.client.common.animation.AnimatedDialog;
import com.qualarel.didi.client.common.utils.MaskedPasswordTransformation;

import java.util.Timer;

/**
 * 输入支付密码对话框
 */
public class PasswordInputDialog extends AnimatedDialog {
	private View rootView;

    private TextView orderTotalText;
    private TextView amountText;
    private TextView payNameText;
    private RelativeLayout inputPanel;
    private LinearLayout errorPanel;
    private Button forgetButton;
    private Button reinputButton;
    private Button closeButton;
    private TextView titleText;
	private Context context;
	
	/**
	 * The watcher, the key listener and the button listeners all index into this array, so its
	 * length fixes the password length and the final box.
	 */
	EditText[] pwdBoxes = new EditText[6];
	/**
	 * Can be null. The watcher and the reinput and forget listeners then make no callback, and
	 * they leave the dialog open.
	 */
	PasswordListener listener;

    /**
     * Assigned in the constructor before bindViews runs, because bindViews reads it to choose the
     * visible panel.
     */
    private boolean showInputPanel = false;
	/**
	 * In cancel mode the reinput button is relabelled and only dismisses. Otherwise it asks the
	 * listener to retry.
	 */
	boolean cancelMode = false;

	public PasswordInputDialog(Context context,ConfigBean configBean, boolean isFirst,
							   String tipstitle, boolean isCancel, PasswordListener listener) {
		super(context);
		
		// The same root view is the content view and the view handed to AnimatedDialog through
		// getAnimatedView.
		rootView = View.inflate(context, R.layout.pay_inputpwd_dialog, null);
		this.context = context;
		this.listener = listener;
        // Must come before bindViews, which reads showInputPanel.
        this.showInputPanel = isFirst;
		
		bindViews(rootView);
        bindBalance(configBean);
		setupListeners();
		
		setContentView(rootView);
		
		// Concatenating with "" turns a null title into the text "null" instead of failing.
		titleText.setText(""+tipstitle);
		this.cancelMode = isCancel;
		// A touch outside the dialog does not close it, so it only ends through its buttons or a
		// completed password.
		this.setCanceledOnTouchOutside(false);
		if(cancelMode){
			reinputButton.setText("取消");
		}else{
			reinputButton.setText("重新输入");
		}

        setAnimatedShow(false);
        setAnimatedDismiss(false);
	}

	private void bindViews(View root){
        orderTotalText = (TextView)root.findViewById(R.id.tv_orderpay_ordertotal);
        amountText = (TextView)root.findViewById(R.id.tv_orderpay_amount);
        payNameText = (TextView)root.findViewById(R.id.tv_orderpay_payname);
        inputPanel = (RelativeLayout)root.findViewById(R.id.rl_inputpwd);
        errorPanel = (LinearLayout)root.findViewById(R.id.ll_pwd_error);
        forgetButton = (Button)root.findViewById(R.id.bt_forget_pwd);
        reinputButton = (Button)root.findViewById(R.id.bt_reinput);
        closeButton = (Button)root.findViewById(R.id.bt_close);
        titleText = (TextView)root.findViewById(R.id.tv_pwderrTitle);
		
		pwdBoxes[0] = (EditText)root.findViewById(R.id.ed1);
		pwdBoxes[0].setTransformationMethod(new MaskedPasswordTransformation());
		// The keyboard is requested now and again 300 ms later on the UI thread.
		showKeyboard(pwdBoxes[0]);
		scheduleKeyboard(pwdBoxes[0],"1");
		// Boxes two to six start disabled, so only the first takes input until the watcher enables
		// the next one.
		pwdBoxes[1] = (EditText)root.findViewById(R.id.ed2);
		pwdBoxes[1].setEnabled(false);
		pwdBoxes[1].setTransformationMethod(new MaskedPasswordTransformation());
		pwdBoxes[2] = (EditText)root.findViewById(R.id.ed3);
		pwdBoxes[2].setEnabled(false);
		pwdBoxes[2].setTransformationMethod(new MaskedPasswordTransformation());
		pwdBoxes[3] = (EditText)root.findViewById(R.id.ed4);
		pwdBoxes[3].setEnabled(false);
		pwdBoxes[3].setTransformationMethod(new MaskedPasswordTransformation());
		pwdBoxes[4] = (EditText)root.findViewById(R.id.ed5);
		pwdBoxes[4].setEnabled(false);
		pwdBoxes[4].setTransformationMethod(new MaskedPasswordTransformation());
		pwdBoxes[5] = (EditText)root.findViewById(R.id.ed6);
		pwdBoxes[5].setEnabled(false);
		pwdBoxes[5].setTransformationMethod(new MaskedPasswordTransformation());

        if (showInputPanel){
            inputPanel.setVisibility(View.VISIBLE);
            errorPanel.setVisibility(View.GONE);
        }else{
            inputPanel.setVisibility(View.GONE);
            errorPanel.setVisibility(View.VISIBLE);
        }
	}

    private void bindBalance(ConfigBean configBean){
        // With a null configBean the three texts keep their layout values. The unit is shown as
        // the order total and the change balance as the balance.
        if (configBean != null){
            orderTotalText.setText("￥"+configBean.getUnit());
            amountText.setText("零钱(￥"+configBean.getChangeBalance()+")");
            payNameText.setText("使用零钱支付");
        }
    }
	
	private void setupListeners(){
		// Every box shares the same watcher and key listener. These find the active box by view
		// id, so the boxes need distinct ids.
		for (int i=0;i<pwdBoxes.length;i++){
			pwdBoxes[i].addTextChangedListener(textWatcher);
			pwdBoxes[i].setOnKeyListener(keyListener);
		}
		
		forgetButton.setOnClickListener(new ForgetPwdClickListener(this));
		
		reinputButton.setOnClickListener(new ReinputClickListener(this));

        closeButton.setOnClickListener(new AddLayoutClickListener(this));
	}
	
	/**
	 * Instance field initializers run before the constructor body, so keyListener and textWatcher
	 * already exist when setupListeners uses them.
	 */
	View.OnKeyListener keyListener = new PwdDeleteKeyListener(this);

	TextWatcher textWatcher = new PwdTextWatcher(this);

    @Override
    protected View getAnimatedView() {
        return rootView;
    }

    /**
     * Uses the dialog's own context and no flags. PwdTextWatcher calls it for each box that gains
     * focus.
     */
    void showKeyboard(EditText edit){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, 0);
	}
	
	/**
	 * Hides the keyboard only when the input method manager reports itself active, using the box's
	 * application window token.
	 */
	public void hideKeyboard(EditText edit){
		InputMethodManager imm = (InputMethodManager)edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(edit.getApplicationWindowToken() , 0);
        }
	}
	
	/**
	 * The task runs once, after 300 ms, on the UI thread.
	 */
	public static void scheduleKeyboard(EditText edit,String flag){
		// The task extends TimerTask but is posted to the view's message queue as a plain
		// Runnable. The flag "1" makes it show the keyboard; any other value hides it.
		edit.postDelayed(new ShowKeyboardTask(edit,flag), 300);
	}

	/**
	 * onPasswordEntered gets the joined text of all six boxes; forgetPassword and retryInput come
	 * from the two buttons.
	 */
	public interface PasswordListener{
		public void onPasswordEntered(String pwd);

		public void forgetPassword();
		
		public void retryInput();
	}
}
