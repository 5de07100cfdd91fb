package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.animation.AnimatedDialog;

/**
 * 填写物流信息：快递单号与快递公司，确定时把两者（去掉首尾空格）交给监听者
 */
public class InputDialog2 extends AnimatedDialog {

	public interface InputListener {
		void onInput(String expressCode, String expressName);
	}

	private InputListener inputListener;
	private EditText codeEdit;
	private EditText companyEdit;
	private View rootView;

	public InputDialog2(Context context) {
		super(context);
		setAnimatedDismiss(false);
		rootView = View.inflate(context, R.layout.dialog_input_express, null);
		setContentView(rootView);
		codeEdit = (EditText) rootView.findViewById(R.id.et_express_code);
		companyEdit = (EditText) rootView.findViewById(R.id.et_express_company);
		rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		rootView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (inputListener != null) {
					inputListener.onInput(codeEdit.getText().toString().trim(),
							companyEdit.getText().toString().trim());
				}
			}
		});
	}

	public void setInputListener(InputListener listener) {
		this.inputListener = listener;
	}

	@Override
	protected View getAnimatedView() {
		return rootView;
	}
}
