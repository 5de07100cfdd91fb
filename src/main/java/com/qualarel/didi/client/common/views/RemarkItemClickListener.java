/*
 * Grid item handler for CloseDemandPopup. It records the tapped option's label as the chosen
 * reason, marks only that option selected and redraws the grid.
 */
package com.qualarel.didi.client.common.views;

import android.view.View;
import android.widget.AdapterView;

import com.qualarel.didi.client.appmode.carlife._beans.SelectOption;
import com.qualarel.didi.client.common.logging.Logger;

class RemarkItemClickListener implements AdapterView.OnItemClickListener {
	final CloseDemandPopup popup;

	RemarkItemClickListener(CloseDemandPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
							long id) {

		Logger.logDebug("", position + "");
		popup.selectedReason = ((SelectOption) popup.items.get(position)).label;
		popup.selectItem(position);
		// Without this refresh, the checkboxes would keep showing the old selection.
		popup.adapter.notifyDataSetChanged();
	}
}
