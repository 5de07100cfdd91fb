/*
 * Turns a check in the top tab row into a ViewPager page, then scrolls the tab strip so the
 * checked tab starts at half the screen width.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qualarel.didi.client.R;

class MallTabCheckListener implements RadioGroup.OnCheckedChangeListener{

	final OrderMallFragment fragment;

	MallTabCheckListener(OrderMallFragment orderMallFragment) {
		fragment = orderMallFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Button order matches the page order of OrderMallFragment's fragments list; an unknown id
		// leaves the page unchanged.
		switch (checkedId) {
		case R.id.order_mall_all:
			fragment.viewPager.setCurrentItem(0);
			break;
		case R.id.order_mall_pay:
			fragment.viewPager.setCurrentItem(1);
			break;
		case R.id.order_mall_shipments:
			fragment.viewPager.setCurrentItem(2);
			break;
		case R.id.order_mall_getgoods:
			fragment.viewPager.setCurrentItem(3);
			break;
		case R.id.order_mall_evaluation:
			fragment.viewPager.setCurrentItem(4);
			break;
		case R.id.order_mall_complete:
			fragment.viewPager.setCurrentItem(5);
			break;
		default:
			break;
		}
		
		int scrollx = fragment.tabScrollView.getScrollX();
		int tableft = ((RadioButton) fragment.rootView.findViewById(checkedId)).getLeft();
		int dx = tableft - scrollx;
		// tableft - scrollx is the tab's on-screen x; with the tab's left at 900, scroll at 200
		// and a half width of 360, this scrolls by 340, which puts the tab at x 360.
		fragment.tabScrollView.smoothScrollBy(dx - fragment.halfScreenWidth, 0);
		
	
	 
	}

}
