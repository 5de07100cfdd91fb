package com.qualarel.didi.client.view;

import android.content.Context;

/**
 * 带图标样式的Toast
 */
public class ToastUtil2 extends ToastUtil {

	public static void showToast(Context context, CharSequence text, int duration, ToastType type) {
		show(context, text, duration, type);
	}
}
