package com.qualarel.didi.client.common.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.qualarel.didi.client.common.views.ConfirmDialog;
import com.qualarel.didi.client.common.views.MessageDialog;
import com.qualarel.didi.client.common.views.RemindDialog;
import com.qualarel.didi.client.common.views.RemindOneDialog;
import com.qualarel.didi.client.common.views.TwoButtonBaseDialog;

/**
 * 创建确认对话框与提示对话框，由调用方show()
 */
public class DialogUtils {

	public static ConfirmDialog createConfirmDialog(Context context, String content, String cancelText,
			String sureText, RemindDialog.RemindDialogListener listener) {
		return new ConfirmDialog(context, content, cancelText, sureText, listener);
	}

	public static ConfirmDialog showConfirm(Context context, String content, String cancelText,
			String sureText, RemindDialog.RemindDialogListener listener) {
		return createConfirmDialog(context, content, cancelText, sureText, listener);
	}

	public static ConfirmDialog showConfirmDialog(Context context, String content, String cancelText,
			String sureText, RemindDialog.RemindDialogListener listener) {
		return createConfirmDialog(context, content, cancelText, sureText, listener);
	}

	public static MessageDialog createMessageDialog(Context context, String content, String tip,
			String sureText, RemindOneDialog.Listener listener) {
		return new MessageDialog(context, content, tip, sureText, listener);
	}

	/**
	 * 带标题的确认对话框：左按钮onCancel，右按钮onConfirm
	 */
	public static TwoButtonBaseDialog createConfirmDialog(Context context, String title, String content, String leftText,
			String rightText, final RemindDialog.RemindDialogListener listener) {
		TwoButtonBaseDialog dialog = new TwoButtonBaseDialog(context);
		dialog.setTitle(title, 0);
		dialog.setContent(content, 0);
		dialog.setLeftText(leftText);
		dialog.setRightText(rightText);
		dialog.setLeftListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				listener.onCancel();
			}
		});
		dialog.setRightListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				listener.onConfirm();
			}
		});
		return dialog;
	}
}
