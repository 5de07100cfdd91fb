/*
 * Passes long presses on to the grid's long-click listener when one is set.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;
import android.widget.AdapterView;

class GridItemLongClickForwarder implements AdapterView.OnItemLongClickListener {

	final HZSVGridView grid;

	GridItemLongClickForwarder(HZSVGridView grid) {
		this.grid = grid;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (grid.itemLongClickListener != null) {
			grid.itemLongClickListener.onItemLongClick(parent, view, position,
					id);
		}
		// Always reports the long press as not handled, because the forwarded listener's own
		// result is discarded.
		return false;
	}

}
