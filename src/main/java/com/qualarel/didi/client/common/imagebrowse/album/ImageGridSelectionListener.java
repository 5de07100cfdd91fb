/*
 * Connects ImageGridAdapter's count-change callback to ImageGridActivity; it is called with the
 * new count after each toggle.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

class ImageGridSelectionListener implements
		ImageGridAdapter.OnSelectCountChangeListener {

	final ImageGridActivity activity;

	ImageGridSelectionListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectCountChanged(int selectCount) {
	}

}
