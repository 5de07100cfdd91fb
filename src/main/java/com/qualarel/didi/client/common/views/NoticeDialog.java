package com.qualarel.didi.client.common.views;

import android.content.Context;

/**
 * 通知对话框：内容、提示语与一个确认按钮，即RemindOneDialog
 */
public class NoticeDialog extends RemindOneDialog {

	public interface Listener extends RemindOneDialog.Listener {
	}

	public NoticeDialog(Context context, String content, String tip, String sureText, RemindOneDialog.Listener listener) {
		super(context, content, tip, sureText, listener);
	}
}
