/*
 * Builds and shows a one-button alert as soon as it is constructed: a separate AlertDialog is
 * created, shown, and given the dialog_for_one_button layout filled with the title, content and
 * button text. Pressing the button cancels that inner dialog, then passes the click to the
 * optional listener.
 */
package com.qualarel.didi.client.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualarel.didi.client.R;

public class DialogForOneButtonView extends AlertDialog {
	private Context mContext;
	private TextView tvDFOBTitle, tvDFOBContent, tvDFOBClose;
	private AlertDialog dlg;

	public DialogForOneButtonView(Context context, String title,
			String content, String closeText, boolean isTask,
			final APopupWindow.onClickItemListener closeOnClickListener) {
		super(context);
		mContext = context;
		initView(title, content, closeText, isTask);
		initEvent(closeOnClickListener);
	}

	private void initEvent(final APopupWindow.onClickItemListener closeOnClickListener) {
		tvDFOBClose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.cancel();

				if (null != closeOnClickListener) {
					closeOnClickListener.clickItem(v);
				}

			}
		});
	}

	private void initView(String title, String content, String closeText,
			boolean isTask) {
		dlg = new AlertDialog.Builder(mContext).create();
		dlg.setCancelable(isTask);
		// show() runs before setContentView so the custom layout replaces the content the alert
		// sets up when first shown; isTask decides whether back can cancel it.
		dlg.show();
		Window window = dlg.getWindow();

		window.setContentView(R.layout.dialog_for_one_button);

		tvDFOBTitle = (TextView) window.findViewById(R.id.tvDFOBTitle);
		tvDFOBTitle.setText(title);

		tvDFOBContent = (TextView) window.findViewById(R.id.tvDFOBContent);
		tvDFOBContent.setText(content);

		tvDFOBClose = (TextView) window.findViewById(R.id.tvDFOBClose);
		tvDFOBClose.setText(closeText);
	}

}
