/*
 * Refreshes the list's pinned section view whenever the adapter reports that its data changed or
 * was invalidated, so the pinned header follows the data.
 */
package com.qualarel.didi.client.common.views;

import android.database.DataSetObserver;

class PinnedSectionListViewObserver extends DataSetObserver {

	final PinnedSectionListView view;

	PinnedSectionListViewObserver(PinnedSectionListView view) {
		super();
		this.view = view;
	}

	@Override
	public void onChanged() {
		this.view.refreshPinnedView();

	}

	@Override
	public void onInvalidated() {
		this.view.refreshPinnedView();
	}

}
