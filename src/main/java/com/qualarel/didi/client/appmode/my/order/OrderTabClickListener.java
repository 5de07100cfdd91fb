package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

/**
 * Returns the host screen to the first tab by checking it and moving the pager to page 0.
 */
class OrderTabClickListener implements View.OnClickListener{

	final Order thisObject;

	OrderTabClickListener(Order order) {
		thisObject = order;
	}

	@Override
	public void onClick(View v) {
		thisObject.selectTab(0);
		thisObject.viewPager.setCurrentItem(0);
	}

}
