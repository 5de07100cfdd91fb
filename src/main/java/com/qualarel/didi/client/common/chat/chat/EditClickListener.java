package com.qualarel.didi.client.common.chat.chat;

import android.view.View;
import android.widget.ImageButton;

/**
 * The title's edit button switches edit mode on or off; the rows show or hide their checkboxes.
 */
class EditClickListener implements View.OnClickListener {
	final MsgCenterActivity activity;

	EditClickListener(MsgCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editButton = (ImageButton) v;
		activity.setEditMode(activity.isEditMode);
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
