/*
 * Selects the tapped child of a CarHelpTypeSelectLinelayout, using the clicked view's id as the
 * new selection index.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;

class CarHelpClickListener implements View.OnClickListener {
	final CarHelpTypeSelectLinelayout layout;

	CarHelpClickListener(CarHelpTypeSelectLinelayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		System.out.println("");

		// A second tap on the already selected id does nothing.
		if (layout.offset != v.getId()) {
			layout.offset = v.getId();
			layout.updateSelection(layout.offset);
		}
	}

}
