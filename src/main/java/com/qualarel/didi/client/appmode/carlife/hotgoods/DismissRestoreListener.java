/*
 * When a popup on the detail screen is dismissed, posts a zero-delay task that clears the title
 * bar background to transparent.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.widget.PopupWindow;

class DismissRestoreListener implements PopupWindow.OnDismissListener {

	final HotGoodsDetail detailActivity;

	DismissRestoreListener(HotGoodsDetail detailLayout) {
		this.detailActivity = detailLayout;
	}

	@Override
	public void onDismiss() {

		/*
		 * 清空背景透明色
		 */
		detailActivity.titleLayout.postDelayed(new ClearBackgroundTask(this), 0);

	}

}
