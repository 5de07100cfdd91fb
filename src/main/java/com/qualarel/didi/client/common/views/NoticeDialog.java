package com.qualarel.didi.client.common.views;

import android.content.Context;

/**
 * 通知对话框：内容、提示语与一个确认按钮，即RemindOneDialog
 */
public class NoticeDialog extends RemindOneDialog {

	public interface Listener extends RemindOneDialog.Listener {
	}

	/**
	 * 一键开店尾箱尚未开店时的提示（OpenTrunkActivity），只有一个关闭按钮
	 */
	public NoticeDialog(Context context) {
		super(context, "该尾箱尚未开店", "", "我知道了", null);
	}

	public NoticeDialog(Context context, String content, String tip, String sureText, RemindOneDialog.Listener listener) {
		super(context, content, tip, sureText, listener);
	}
}
