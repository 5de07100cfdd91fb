/*
 * Passes item clicks on to the grid's item click listener, which is read at each click, so one set
 * later still receives them; with none set, clicks are ignored.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickForwarder implements AdapterView.OnItemClickListener {

	final HZSVGridView grid;

	GridItemClickForwarder(HZSVGridView grid) {
		this.grid = grid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (grid.itemClickListener != null) {
			grid.itemClickListener.onItemClick(parent, view, position, id);
		}
	}
	
}
