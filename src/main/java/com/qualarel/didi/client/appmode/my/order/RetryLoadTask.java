/*
 * Posted 50 ms later by loadIfNeeded while the list view is missing; it simply tries the load
 * again.
 */
package com.qualarel.didi.client.appmode.my.order;

class RetryLoadTask implements Runnable{

	final OrderListFragment fragment;

	RetryLoadTask(OrderListFragment orderListFragment) {
		fragment = orderListFragment;
	}

	@Override
	public void run() {
		fragment.loadIfNeeded();
	}

}
