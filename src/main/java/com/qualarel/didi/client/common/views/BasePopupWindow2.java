/*
 * Provides a base popup window that fills the screen width, wraps its height, and stacks views
 * added by subclasses in a vertical container. Subclasses add views through addContent and decide
 * placement in onShow, which show calls with the anchor given at construction.
 */
package com.qualarel.didi.client.common.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;

import com.qualarel.didi.client.R;

public abstract class BasePopupWindow2 extends PopupWindow {
	protected View anchorView;
	protected LinearLayout container;
	/**
	 * A color resource id read once in the constructor; a subclass that assigns it in its own
	 * initializer does so after that read, so the container keeps this color.
	 */
	protected int backgroundColor = R.color.color_eeeeee;

	public BasePopupWindow2(Context context, View anchorView, int animResId) {
		super(context);

		this.anchorView = anchorView;
		container = new LinearLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(params);
		container.setBackgroundColor(context.getResources().getColor(backgroundColor));
		container.setOrientation(LinearLayout.VERTICAL);
		setContentView(container);

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		// fully transparent green
		setBackgroundDrawable(new ColorDrawable(0x0000FF00));
	}

	protected void addContent(View pickerLayout) {
		container.addView(pickerLayout);
	}

	public void show() {
		onShow(anchorView);
	}

	protected abstract void onShow(View anchorView);

	public interface PopupActionListener {
		public void onAction(View view);
	}
}
