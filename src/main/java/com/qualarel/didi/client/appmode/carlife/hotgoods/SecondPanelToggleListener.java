/*
 * Expands or collapses the filter panel's brand tag area on each click. It swaps the arrow image
 * between the down_ico and collect drawables to match the new visibility.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.view.View;

import com.qualarel.didi.client.R;

class SecondPanelToggleListener implements View.OnClickListener{

	final FilterPopupWindow panel;

	SecondPanelToggleListener(FilterPopupWindow panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		if (panel.brandTagLayout.getVisibility() == View.VISIBLE) {
			this.panel.brandTagLayout.setVisibility(View.GONE);
			this.panel.brandImage.setBackgroundResource(R.drawable.down_ico);
		} else {
			this.panel.brandTagLayout.setVisibility(View.VISIBLE);
			this.panel.brandImage.setBackgroundResource(R.drawable.collect);
		}
	}
}
