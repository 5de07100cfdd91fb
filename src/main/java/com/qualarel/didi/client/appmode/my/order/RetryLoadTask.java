package com.qualarel.didi.client.appmode.my.order;

/**
 * Re-runs loadIfNeeded after the 50 ms delay, repeating until the tab's view exists.
 */
class RetryLoadTask implements Runnable{

	final OrderListFragment thisObject;

	RetryLoadTask(OrderListFragment orderListFragment) {
		thisObject = orderListFragment;
	}

	@Override
	public void run() {
		thisObject.loadIfNeeded();
	}

}
