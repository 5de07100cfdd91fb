package com.qualarel.didi.client.common.views;

import android.view.View;

/**
 * An item of an ActionSheet: hands the popup's action on to the item's listener.
 */
public class ActionSheetItem implements BasePopupWindow2.PopupActionListener {

	public interface ActionSheetItemListener {
		void onItemClick(View view);
	}

	final ActionSheetItemListener listener;

	ActionSheetItem(ActionSheetItemListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAction(View view) {
		if (listener != null) {
			listener.onItemClick(view);
		}
	}
}
