package com.qualarel.didi.client.common.views;

import android.content.Context;

/**
 * 提示对话框：内容、提示语与一个确认按钮，即RemindOneDialog
 */
public class MessageDialog extends RemindOneDialog {

	public interface DialogListener extends Listener {
	}

	public MessageDialog(Context context, String content, String tip, String sureText, Listener listener) {
		super(context, content, tip, sureText, listener);
	}

	public MessageDialog(Context context, String content, String tip, String sureText,
						 int contentColor, int tipColor, int sureColor, int sureBackground, Listener listener) {
		super(context, content, tip, sureText, contentColor, tipColor, sureColor, sureBackground, listener);
	}

	/**
	 * The dialog holds only the confirm button, so there is no cancel button to show or hide.
	 */
	public void setCancelVisible(boolean visible) {
	}
}
