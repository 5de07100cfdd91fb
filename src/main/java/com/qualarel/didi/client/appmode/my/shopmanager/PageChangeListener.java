/*
 * Keeps the manager screen's tab highlight in step when the user swipes the pager.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final EvaluationManager manager;

	PageChangeListener(EvaluationManager manager) {
		this.manager = manager;
	}

	/**
	 * Only the selected page matters, so the scroll callbacks do nothing.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Highlights the tab with the same index as the page that was just selected.
		manager.selectTab(position);
	}

}
