package com.qualarel.didi.client.common.imagebrowse;

import android.support.v4.view.ViewPager;

import com.qualarel.didi.client.R;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {

	final ImageBrowserAct activity;

	PageIndicatorListener(ImageBrowserAct activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onPageScrolled(int i, float f, int j) {

	}

	@Override
	public void onPageSelected(int i) {
		
		// Page indices start at 0, so page 0 of 5 passes 1 and 5 to the format string.
		String index = activity.getString(R.string.viewpager_indicator,
				(i + 1), activity.viewPager.getAdapter().getCount());
		activity.indicatorView.setText(index);
	}

}
