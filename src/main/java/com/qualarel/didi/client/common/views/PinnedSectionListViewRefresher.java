/*
 * Wraps a pinned view refresh in a Runnable so it can be posted and run later.
 */
package com.qualarel.didi.client.common.views;

class PinnedSectionListViewRefresher implements Runnable {

	final PinnedSectionListView view;

	PinnedSectionListViewRefresher(PinnedSectionListView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.refreshPinnedView();

	}

}
