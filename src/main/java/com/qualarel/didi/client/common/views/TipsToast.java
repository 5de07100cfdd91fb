/*
 * Shows short tips in a custom, vertically centered toast and keeps one shared toast across calls.
 * The first showTips call creates it; later calls refill the same toast with a freshly inflated
 * layout, the new text and the new duration before showing it again.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;

/**
 * 显示Toast
 * 
 */
public class TipsToast extends Toast {
	/**
	 * Null until the first showTips call; afterwards every tip goes through this one instance.
	 */
	static private Toast sToast;

	private TipsToast(Context context) {
		super(context);
		this.context = context;
	}

	Context context = null;

	private static TipsToast makeTips(Context ctx, CharSequence text,
			int duration) {
		TipsToast result = new TipsToast(ctx);
		fillToast(ctx, result, text, duration);
		return result;
	}

	private static void fillToast(Context ctx, Toast toast,
			CharSequence text, int duration) {
		LayoutInflater mInflate = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/* 获取view_tips_normal布局代表的View */
		
		View toastLayout = mInflate.inflate(R.layout.view_tips_normal, null);
		/* 获取要显示的文本显示控件 */
		TextView message = (TextView) toastLayout
				.findViewById(R.id.txt_normal_tips);
		message.setText(text);

		// 添加view到Toast中
		toast.setView(toastLayout);

		// Centers vertically with zero offsets; the duration is passed through as given, e.g.
		// Toast.LENGTH_SHORT.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(duration);
	}

	public static void showTips(Context ctx, CharSequence text,
			int duration) {
		// The shared toast and its layouts use the application context, so no activity is held by
		// the static toast.
		if (sToast != null) {
			fillToast(ctx.getApplicationContext(), sToast, text, duration);
		} else {
			sToast = makeTips(ctx.getApplicationContext(), text, duration);
		}
		sToast.show();
	}

}
