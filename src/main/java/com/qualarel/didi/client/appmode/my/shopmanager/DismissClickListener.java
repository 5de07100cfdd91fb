/*
 * Closes the popup when the attached view is clicked, for example a close or cancel control.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ErweimaPopupWindow dialog;

	DismissClickListener(ErweimaPopupWindow dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
