/*
 * Switches the manager screen to its first tab when clicked.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
	final EvaluationManager manager;

	FirstTabClickListener(EvaluationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		// The tab highlight is updated before the pager moves, so both show page 0.
		manager.selectTab(0);
		manager.viewPager.setCurrentItem(0);
	}

}
