/*
 * Handles a click on a popup item by closing the popup first, then running the item's action.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final BottomPopupWindow popup;
	final BasePopupWindow2.PopupActionListener listener;
	ItemClickListener ( BottomPopupWindow popup, BasePopupWindow2.PopupActionListener listener ) {
		this.popup = popup;
		this.listener = listener;
	}
	@Override
	public void onClick( View view ) {
		this.popup.dismiss();
		// A null action is allowed; the click then only closes the popup.
		if ( this.listener != null ) {
			this.listener.onAction( view );
		}
	}
}
