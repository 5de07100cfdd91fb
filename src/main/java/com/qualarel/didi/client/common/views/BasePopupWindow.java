/*
 * Abstract PopupWindow base that only declares a callback interface reporting which view was
 * tapped.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {
	public interface ViewCallback {
		/**
		 * 点击了某视图
		 */
		void onViewAction(View view);

	}
}
