/*
 * A popup that shows the popupwindow_greytransparent layout, sized to the full screen width and
 * matching parent height.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qualarel.didi.client.R;

public class GreyPopupWindow extends PopupWindow {

	private Context context;

	private DisplayMetrics metrics = new DisplayMetrics();

	public GreyPopupWindow(Context context) {
		// The context must be an Activity, because its window manager supplies the display metrics
		// that set the width.
		this.context = context;

		View contentView = View.inflate(context, R.layout.popupwindow_greytransparent, null);
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		setContentView(contentView);
		setWidth(metrics.widthPixels);
		// The grey layer fills the height below its anchor.
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
