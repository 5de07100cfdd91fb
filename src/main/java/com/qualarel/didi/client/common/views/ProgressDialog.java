package com.qualarel.didi.client.common.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualarel.didi.client.R;

/**
 * 盖在某个控件上的加载框（布局同LoadingDialog）：attachTo指定控件，start显示并转动，stop停止转动
 */
public class ProgressDialog extends PopupWindow {

	private final Activity activity;
	private final ProgressWheel progressWheel;
	private View anchor;

	public ProgressDialog(Context context, Activity activity, String message) {
		super(View.inflate(context, R.layout.dialog_loading, null));
		this.activity = activity;
		View contentView = getContentView();
		progressWheel = (ProgressWheel) contentView.findViewById(R.id.progress_wheel);
		progressWheel.setBarColor(Color.RED);
		progressWheel.setRimColor(Color.LTGRAY);
		((TextView) contentView.findViewById(R.id.tvDialogLoading)).setText(message);
	}

	public void attachTo(View anchor) {
		this.anchor = anchor;
		setWidth(anchor.getWidth());
		setHeight(anchor.getHeight());
	}

	public void start() {
		if (activity.isFinishing()) {
			return;
		}
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]);
		progressWheel.spin();
	}

	public void stop() {
		progressWheel.stopSpinning();
	}
}
