package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;

/**
 * 显示Toast，带图标样式
 */
public class ToastUtil {

	public enum ToastStyle {
		LOAD_SUCCESS, LOAD_FAILURE, LOAD_NOIMG
	}

	/**
	 * One shared toast, so a new message replaces the one showing instead of queueing.
	 */
	private static Toast sToast;

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return makeText(context, text, duration, ToastStyle.LOAD_NOIMG);
	}

	private static Toast makeText(Context context, CharSequence text, int duration, ToastStyle style) {
		Toast toast = new Toast(context);
		View v = LayoutInflater.from(context).inflate(R.layout.view_tips_normal, null);
		TextView message = (TextView) v.findViewById(R.id.txt_normal_tips);
		message.setText(text);
		if (style == ToastStyle.LOAD_SUCCESS) {
			message.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toast_success, 0, 0);
		} else if (style == ToastStyle.LOAD_FAILURE) {
			message.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.toast_failure, 0, 0);
		}
		toast.setView(v);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		return toast;
	}

	public static void show(Context context, CharSequence text, int duration) {
		show(context, text, duration, ToastStyle.LOAD_NOIMG);
	}

	public static void show(Context context, CharSequence text, int duration, ToastStyle style) {
		cancel();
		sToast = makeText(context.getApplicationContext(), text, duration, style);
		sToast.show();
	}

	public static void showToast(Context context, CharSequence text, int duration) {
		show(context, text, duration);
	}

	public static void showToast(Context context, CharSequence text, int duration, ToastStyle style) {
		show(context, text, duration, style);
	}

	public static void cancel() {
		if (sToast != null) {
			sToast.cancel();
			sToast = null;
		}
	}
}
