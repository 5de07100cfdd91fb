/*
 * Updates the activity's page counter text whenever the ViewPager settles on a new page. Scroll
 * and state callbacks are left empty.
 */
package com.qualarel.didi.client.common.imagebrowse;

import android.support.v4.view.ViewPager;

import com.qualarel.didi.client.R;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {

	final ImageBrowserAct activity;

	PageIndicatorListener(ImageBrowserAct activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		
		// ViewPager positions start at 0 and the counter starts at 1. For example, position 2 in a
		// 5-page adapter passes 3 and 5 into the viewpager_indicator string.
		String index = activity.getString(R.string.viewpager_indicator,
				(position + 1), activity.viewPager.getAdapter().getCount());
		activity.indicatorView.setText(index);
	}

}
