/*
 * Closes the given photo picker popup when its cancel item is acted on, and does nothing else.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

final class CancelPopupAction implements BasePopupWindow2.PopupActionListener {
	final PhotoPickerPopup popup;

	CancelPopupAction(PhotoPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onAction(View view) {
		popup.dismiss();
	}

}
