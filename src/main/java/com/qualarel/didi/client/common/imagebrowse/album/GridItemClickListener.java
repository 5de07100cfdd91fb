/*
 * A click on a grid item only asks the adapter to redraw. Selection itself is toggled by the
 * ImageCheckListener that getView attaches to each thumbnail.
 */
package com.qualarel.didi.client.common.imagebrowse.album;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

	final ImageGridActivity activity;

	GridItemClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		activity.imageAdapter.notifyDataSetChanged();
	}
}
