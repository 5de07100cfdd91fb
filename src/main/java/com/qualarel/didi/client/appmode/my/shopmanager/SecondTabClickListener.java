/*
 * Switches the manager screen to its second tab when clicked.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {

	final EvaluationManager manager;

	SecondTabClickListener(EvaluationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		// The tab highlight is updated before the pager moves, so both show page 1.
		manager.selectTab(1);
		manager.viewPager.setCurrentItem(1);
	}

}
