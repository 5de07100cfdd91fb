package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.animation.AnimatedDialog;

/**
 * 单行输入框：确定时把输入内容（去掉首尾空格）交给监听者，取消时通知取消
 */
public class InputDialog extends AnimatedDialog {

	public interface OnInputListener {
		void onInput(String inputContent);

		void onCancel();
	}

	private final OnInputListener listener;
	private final EditText inputEdit;
	private View rootView;

	public InputDialog(Context context, String text, OnInputListener listener) {
		super(context);
		setAnimatedDismiss(false);
		this.listener = listener;
		rootView = View.inflate(context, R.layout.dialog_input, null);
		setContentView(rootView);
		inputEdit = (EditText) rootView.findViewById(R.id.et_input);
		setText(text);
		rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				InputDialog.this.listener.onCancel();
			}
		});
		rootView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				InputDialog.this.listener.onInput(inputEdit.getText().toString().trim());
			}
		});
	}

	public void setText(String text) {
		inputEdit.setText(text);
		inputEdit.setSelection(inputEdit.getText().length());
	}

	public void setInputType(int type) {
		inputEdit.setInputType(type);
	}

	@Override
	protected View getAnimatedView() {
		return rootView;
	}
}
