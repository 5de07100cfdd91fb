/*
 * Handles the close button of CloseDemandPopup. It dismisses the popup, stores the typed text as
 * its remark and hands the chosen reason and remark to the caller's listener.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class CloseDemandClickListener implements View.OnClickListener {
	final CloseDemandPopup popup;
	final CloseDemandPopup.RemarkSelectListener listener;

	CloseDemandClickListener(CloseDemandPopup popup, CloseDemandPopup.RemarkSelectListener listener) {
		this.popup = popup;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
				// selectedReason is still empty here if no grid item was tapped.
				popup.dismiss();
				popup.remark = popup.reasonInput.getText().toString();
				listener.onRemarkSelected(popup.selectedReason, popup.remark);
	}
}
