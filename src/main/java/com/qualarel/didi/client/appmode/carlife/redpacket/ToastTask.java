/*
 * Runnable that holds a text and a style and shows them as a short toast through ToastUtil, with
 * the dialog as the first argument.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.widget.Toast;

import com.qualarel.didi.client.common.views.ToastUtil;

class ToastTask implements Runnable {

	final GetRedCardDialog dialog;
	final String text;
	final ToastUtil.ToastStyle style;

	ToastTask(GetRedCardDialog dialog, String text, ToastUtil.ToastStyle style) {
		this.dialog = dialog;
		this.text = text;
		this.style = style;
	}

	@Override
	public void run() {
		ToastUtil.show(dialog, text, Toast.LENGTH_SHORT, style);
	}
}
