package com.qualarel.didi.client.common.views;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * Same pinned-section logic as the PinnedSectionListView listener, applied to
 * PinnedSectionXListView.
 */
class PinnedSectionXListViewScrollListener  implements AbsListView.OnScrollListener {
	final PinnedSectionXListView view;

	PinnedSectionXListViewScrollListener(PinnedSectionXListView view) {
		this.view = view;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.view.scrollListener != null) this.view.scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// The external listener is notified first, on every scroll, even with no adapter.
		if (PinnedSectionXListViewScrollListener.this.view.scrollListener != null) PinnedSectionXListViewScrollListener.this.view.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

		ListAdapter adapter = this.view.getAdapter();
		if (adapter == null || visibleItemCount == 0) return; // nothing to do

		// True when the topmost visible row is itself a pinned section header.
		final boolean isFirstVisibleItemSection =
				PinnedSectionXListView.isItemViewTypePinned(adapter, adapter.getItemViewType(firstVisibleItem));

		if (isFirstVisibleItemSection) {
			View sectionView = this.view.getChildAt(0);
			if (sectionView.getTop() == this.view.getPaddingTop()) { // view sticks to the top, no need for pinned shadow
				this.view.clearPinnedView();
			} else { // section doesn't stick to the top, make sure we have a pinned shadow
				this.view.configurePinnedView(firstVisibleItem,firstVisibleItem, visibleItemCount);
			}
		} else { // section is not at the first visible position
			// A negative position means no section owns the first visible row.
			int sectionPosition = this.view.findPinnedPosition(firstVisibleItem);
			if (sectionPosition > -1) { // we have section position
				this.view.configurePinnedView(sectionPosition, firstVisibleItem, visibleItemCount);
			} else { // there is no section for the first visible item, destroy shadow
				this.view.clearPinnedView();
			}
		}
	}
}
