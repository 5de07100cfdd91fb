/*
 * Shows an animated dialog with a single message; tapping ll_mian closes it.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.notice.AnimationDialog;

/**
 * 作为错误提示
 */
public class DialogErrorShow extends AnimationDialog {
	private View view;
	private TextView tv_content;
	private LinearLayout ll_mian;

	public DialogErrorShow(Context context, String content) {
		super(context);
		view = View.inflate(context, R.layout.dialog_error_show, null);
		setContentView(view);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		ll_mian = (LinearLayout) view.findViewById(R.id.ll_mian);
		// Prefixing "" turns a null content into the text "null" instead of passing null to
		// setText.
		tv_content.setText("" + content);
		ll_mian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected View getAnimationView() {
		// Supplies the inflated root to AnimationDialog for its animation.
		return view;
	}
}
