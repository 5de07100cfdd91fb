package com.qualarel.didi.client.common.views;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionListViewScrollListener implements AbsListView.OnScrollListener{

	final PinnedSectionListView view;

	PinnedSectionListViewScrollListener(PinnedSectionListView view) {
		this.view = view;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The external scroll listener is notified first, on every scroll, even when there is no
		// adapter.
		if (this.view.scrollListener != null) this.view.scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		if (this.view.scrollListener != null) this.view.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

		ListAdapter adapter = this.view.getAdapter();
		if (adapter == null || visibleItemCount == 0) return; // nothing to do

		// True when the topmost visible row is itself a pinned section header.
		final boolean isFirstVisibleItemSection =
				PinnedSectionListView.isItemViewTypePinned(adapter, adapter.getItemViewType(firstVisibleItem));

		if (isFirstVisibleItemSection) {
			View sectionView = this.view.getChildAt(0);
			if (sectionView.getTop() == this.view.getPaddingTop()) { // view sticks to the top, no need for pinned shadow
				this.view.clearPinnedView();
			} else { // section doesn't stick to the top, make sure we have a pinned shadow
				// The section to pin is the first visible row itself.
				this.view.configurePinnedView(firstVisibleItem,firstVisibleItem, visibleItemCount);
			}
		} else { // section is not at the first visible position
			// Looks for the section owning the first visible row. A negative result means it has
			// none.
			int sectionPosition = this.view.findPinnedPosition(firstVisibleItem);
			if (sectionPosition > -1) { // we have section position
				this.view.configurePinnedView(sectionPosition, firstVisibleItem, visibleItemCount);
			} else { // there is no section for the first visible item, destroy shadow
				this.view.clearPinnedView();
			}
		}
	}

}
