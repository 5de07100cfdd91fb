/*
 * Expands or collapses the filter panel's category tag area on each click. It swaps the arrow
 * image between the down_ico and collect drawables to match the new visibility.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

import com.qualarel.didi.client.R;

class FirstPanelToggleListener implements View.OnClickListener {

	final FilterPopupWindow panel;

	FirstPanelToggleListener(FilterPopupWindow panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		if (this.panel.categoryTagLayout.getVisibility() == View.VISIBLE) {
			this.panel.categoryTagLayout.setVisibility(View.GONE);
			this.panel.categoryImage.setBackgroundResource(R.drawable.down_ico);
		} else {
			this.panel.categoryTagLayout.setVisibility(View.VISIBLE);
			this.panel.categoryImage.setBackgroundResource(R.drawable.collect);
		}
	}

}
