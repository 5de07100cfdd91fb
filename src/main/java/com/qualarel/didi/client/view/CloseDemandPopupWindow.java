/*
 * Shows a full-width popup where the user picks one of four close reasons and may type a remark,
 * then hands both to the caller through InfoCallback. The four radio buttons are kept mutually
 * exclusive by hand in onClick, which also stores the chosen code in cid. The submit button
 * dismisses the popup and passes cid with the typed remark to callText.
 */
package com.qualarel.didi.client.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.qualarel.didi.client.R;

/**
 * 关闭需求的弹框
 */
public class CloseDemandPopupWindow extends PopupWindow implements
		View.OnClickListener {
	private View mMenuView;
	private RadioButton rb_close_demand0, rb_close_demand1, rb_close_demand2,
			rb_close_demand3;
	private EditText mEt_Reason;
	/**
	 * Code of the chosen reason, "0" to "3"; it stays "" if the user submits without picking one.
	 */
	private String cid="";
	private String remark = "";
	private Button bt_CloseDemand;

	public CloseDemandPopupWindow(Activity context,
			final InfoCallback infoCallback) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_closebemand, null);
		// findView must run before addListener and before the button listener below, since both
		// use the fields it fills.
		findView(mMenuView);
		addListener();
		bt_CloseDemand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the popup, then passes the current reason code and the typed remark to
				// the caller.
				dismiss();
				remark = mEt_Reason.getText().toString();
				infoCallback.callText(cid, remark);
			}
		});
		setContentView(mMenuView);
		// 设置弹出窗口宽高
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the reason EditText inside the popup can receive keyboard input.
		setFocusable(true);
		setAnimationStyle(R.style.popu_animation);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}

	private void findView(View v) {
		rb_close_demand0 = (RadioButton) v.findViewById(R.id.rb_close_demand0);
		rb_close_demand1 = (RadioButton) v.findViewById(R.id.rb_close_demand1);
		rb_close_demand2 = (RadioButton) v.findViewById(R.id.rb_close_demand2);
		rb_close_demand3 = (RadioButton) v.findViewById(R.id.rb_close_demand3);
		mEt_Reason = (EditText) v.findViewById(R.id.et_closedemand_reason);
		bt_CloseDemand = (Button) v.findViewById(R.id.bt_close_demand);
	}

	private void allChecked(boolean isCheck) {
		rb_close_demand0.setChecked(isCheck);
		rb_close_demand1.setChecked(isCheck);
		rb_close_demand2.setChecked(isCheck);
		rb_close_demand3.setChecked(isCheck);
	}

	private void addListener() {
		rb_close_demand0.setOnClickListener(this);
		rb_close_demand1.setOnClickListener(this);
		rb_close_demand2.setOnClickListener(this);
		rb_close_demand3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Unchecks all four first and then checks only the clicked one, so a single reason stays
		// selected; e.g. tapping rb_close_demand2 leaves only it checked and sets cid to "2".
		allChecked(false);
		switch (v.getId()) {
		case R.id.rb_close_demand0:
			rb_close_demand0.setChecked(true);
			cid = "0";
			break;
		case R.id.rb_close_demand1:
			rb_close_demand1.setChecked(true);
			cid = "1";
			break;
		case R.id.rb_close_demand2:
			rb_close_demand2.setChecked(true);
			cid = "2";
			break;
		case R.id.rb_close_demand3:
			rb_close_demand3.setChecked(true);
			cid = "3";
			break;
		default:
			break;
		}
	}

	public interface InfoCallback {
		void callText(String cid, String remark);
	}
}
