/*
 * An animated dialog for exchanging MT from the balance passed in as yue. The constructor inflates
 * the layout and shows that balance both in a label and as the amount hint. It then attaches the
 * click listeners and the text watcher. submitExchange later sends the exchange request, whose
 * reply goes to a BalanceInfoCallback built on this dialog.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.common.animation.AnimatedDialog;

/**
* Animated dialog used for exchange balance operation.
*/
public class ExchangePopupWindow extends AnimatedDialog {
	private View contentView;//PopupWindow的布局
	TextView confirmButton;
	private TextView quxiao;

	private PersonalRequest request;//兑换余额请求
	private TextView readServe;
	private ImageView close;
	private TextView shengyumt;
	EditText amountEdit;
	/**获取当前账户余额*/
	String balance;

	boolean enabled = true;
	Context context;
	/**
	 * Built with the dialog itself, so code holding the handler can reach the dialog's fields.
	 */
	Handler handler = new ToastHandler(this);

	public ExchangePopupWindow(Context context, String yue){
		super(context, 0);
		this.context = context;
		this.balance = yue;
		contentView = getLayoutInflater().inflate(R.layout.popupwindow_duihuanyue, null);
		setContentView(contentView);
		//此处可以得到PopupWindow内部布局中的控件，就可以去操作之
		confirmButton = (TextView) contentView.findViewById(R.id.queding);
		quxiao = (TextView) contentView.findViewById(R.id.quxiao);
		amountEdit = (EditText) contentView.findViewById(R.id.ed_duihuansl);
		close = (ImageView) contentView.findViewById(R.id.close_dialog);
		readServe = (TextView) contentView.findViewById(R.id.read_serve);
		// 兑换服务
		readServe.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 剩余马蹄
		shengyumt = (TextView) contentView.findViewById(R.id.shengyumt);
		// With yue "120", the label reads "120MT" and the hint reads "剩余马蹄120MT".
		shengyumt.setText(yue+"MT");
		amountEdit.setHint("剩余马蹄"+yue+"MT");
		// Attaches every listener and the watcher. It has to come after the findViewById calls
		// above, because it uses those fields.
		dismissDirectly();
	}
	
	
	private void dismissDirectly() {
		confirmButton.setOnClickListener(new DuihuanYueConfirmListener(this));
		quxiao.setOnClickListener(new PopupDismissClickListener(this));
		readServe.setOnClickListener(new ExchangeServiceClickListener(this));
		close.setOnClickListener(new ConfirmClickListener(this));
		amountEdit.addTextChangedListener(new DuihuanAmountWatcher(this));
		}

	/**
	 * 得到动画
	 */
	@Override
	protected View getAnimatedView() {
		// The inflated root is the view the base class animates.
		return contentView;
	}


	/**
	 * 提交兑换余额请求
	 * @param num 兑换马蹄数量
	 */
	void submitExchange(String num){
		request = new PersonalRequest(new BalanceInfoCallback(this));
		// The stored context is cast to Activity, so the dialog must be built with an Activity or
		// this line throws ClassCastException.
		request.setActivity((Activity) context);
		request.setTag("兑换中");
		request.exchangeCoin(num);
	}
	/**
	 * Hide keyboard.
	 */
	void hideKeyboard(View v) {
				InputMethodManager imm = ((InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE));
				// Flag 0 hides the soft keyboard with no extra conditions, using the window token
				// of the given view.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
}
