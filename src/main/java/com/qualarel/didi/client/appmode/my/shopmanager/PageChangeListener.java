package com.qualarel.didi.client.appmode.my.shopmanager;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final EvaluationManager manager;

	PageChangeListener(EvaluationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		manager.selectTab(position);
	}

}
