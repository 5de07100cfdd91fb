/*
 * Wraps the X list's pinned view refresh in a Runnable so it can be run at a later point.
 */
package com.qualarel.didi.client.common.views;

class PinnedSectionXListViewRefresher implements Runnable {

	final PinnedSectionXListView view;

	PinnedSectionXListViewRefresher(PinnedSectionXListView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.refreshPinnedView();

	}

}
