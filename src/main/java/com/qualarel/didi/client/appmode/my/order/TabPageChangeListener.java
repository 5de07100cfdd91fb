/*
 * Keeps the tab rows in step with swipes: when a page is selected, selectTab checks its buttons in
 * both rows and starts that page's first load, while the scroll callbacks do nothing.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener{

	final OrderMallFragment fragment;

	@Override
	public void onPageSelected(int position) {
		fragment.selectTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	TabPageChangeListener(OrderMallFragment orderMallFragment) {
		fragment = orderMallFragment;
	}

}
