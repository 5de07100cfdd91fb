package com.qualarel.didi.client.appmode.my.order;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener{

	final OrderMallFragment thisObject;

	@Override
	public void onPageSelected(int arg0) {
		// Forwards the new page, so both tab rows are checked and that tab loads on first show.
		thisObject.selectTab(arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	TabPageChangeListener(OrderMallFragment orderMallFragment) {
		thisObject = orderMallFragment;
	}

}
