package com.qualarel.didi.client.view;

import android.content.Context;

import com.qualarel.didi.client.common.views.LoadingDialog;

/**
 * 加载中对话框，即LoadingDialog
 */
public class DialogLoading extends LoadingDialog {

	public DialogLoading(Context context) {
		super(context);
	}

	public DialogLoading(Context context, String message) {
		super(context, message);
	}
}
