/*
 * Returns the Order screen to its first tab by calling selectTab(0) and moving its pager to page
 * 0.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

class OrderTabClickListener implements View.OnClickListener{

	final Order order;

	OrderTabClickListener(Order order) {
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		order.selectTab(0);
		order.viewPager.setCurrentItem(0);
	}

}
