/*
 * When the popup is dismissed, also dismisses HotGoods' grey overlay.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final HotGoods goods;

	PopupDismissListener(HotGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onDismiss() {
		this.goods.greyPopup.dismiss();
	}
}
