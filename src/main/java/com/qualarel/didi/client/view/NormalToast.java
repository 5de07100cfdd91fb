/*
 * Shows short messages through a single shared static Toast with an inflated custom layout placed
 * at the bottom. showToast reuses the held toast, re-inflating its view and reapplying text,
 * bottom offset and duration, or creates it on first use. Both paths use the application context.
 * dismiss cancels and clears it, so the next showToast builds a new one.
 */
package com.qualarel.didi.client.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.util.XMLPropertyReader;

/**
 * 描述：自定义消息提示
 *
 */
public class NormalToast extends Toast
{
	/**
	 * Shared across all calls so a new message replaces the current one instead of stacking
	 * toasts.
	 */
	private static Toast mToast = null;
	Context mContext = null;

	private NormalToast(Context context)
	{
		super(context);
		mContext = context;
	}

	private static NormalToast makeToastText(Context context, CharSequence text, int duration)
	{
		NormalToast result = new NormalToast(context);
		setContent(context, result, text, duration);
		return result;
	}

	/**
	 * Runs on each show, inflating a fresh view each time rather than updating the old TextView.
	 */
	private static void setContent(Context context, Toast result, CharSequence text, int duration)
	{
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.view_tips_normal, null);
		TextView loading_msg = (TextView) v.findViewById(R.id.txt_normal_tips);
		loading_msg.setText(text);
		result.setView(v);
		// The bottom margin comes from a dimension resource read through XMLPropertyReader.
		int offset = XMLPropertyReader.getDimenToPix(R.dimen.common_normaltoast_marginbottom);
		result.setGravity(Gravity.BOTTOM, 0, offset);
		result.setDuration(duration);

	}

	public static void showToast(Context context, CharSequence text, int duration)
	{
		if (mToast != null)
		{
			// The application context keeps the long-lived static toast from holding on to an
			// activity.
			setContent(context.getApplicationContext(), mToast, text, duration);
		}
		else
		{
			mToast = NormalToast.makeToastText(context.getApplicationContext(), text, duration);
		}
		mToast.show();
	}

	public static void dismiss()
	{
		if (mToast != null)
		{
			mToast.cancel();
		}
		// Cleared even when already null, so the next showToast always creates a new instance.
		mToast = null;
	}
}
