package com.qualarel.didi.client.view;

import android.content.Context;

import com.qualarel.didi.client.common.views.ToastUtil;

/**
 * 显示Toast
 */
public class TipsToast {

	public enum DialogType {
		LOAD_SUCCESS, LOAD_FAILURE
	}

	public static void showTips(Context ctx, CharSequence text, int duration) {
		ToastUtil.show(ctx, text, duration);
	}

	public static void showToast(Context ctx, CharSequence text, int duration, DialogType type) {
		ToastUtil.show(ctx, text, duration, ToastUtil.ToastStyle.valueOf(type.name()));
	}

	public static void dismiss() {
		ToastUtil.cancel();
	}
}
