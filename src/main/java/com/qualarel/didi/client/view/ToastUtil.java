package com.qualarel.didi.client.view;

import android.content.Context;

/**
 * 带图标样式的Toast
 */
public class ToastUtil extends com.qualarel.didi.client.common.views.ToastUtil {

	public enum ToastType {
		LOAD_SUCCESS, LOAD_FAILURE, LOAD_NOIMG
	}

	public static void show(Context context, CharSequence text, int duration, ToastType type) {
		show(context, text, duration, ToastStyle.valueOf(type.name()));
	}
}
