/*
 * Turns off touch interception on the activity's scroll view while a grid item is dragged, and
 * turns it back on when the drag ends.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.views.DragGridView;

class AddShopDragListener implements DragGridView.DragListener {
	final AddShopActivity activity;

    AddShopDragListener(final AddShopActivity adg) {
        this.activity = adg;
    }

	@Override
	public void onDragStart() {
		activity.scrollView.setIntercept(false);		
	}

	@Override
	public void onDragEnd() {
		activity.scrollView.setIntercept(true);
	}

}
