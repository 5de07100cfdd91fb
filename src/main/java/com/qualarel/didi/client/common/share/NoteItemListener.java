/*
 * Callbacks from note item views. An insert tap records that item's position in contentLayout as
 * the pending pick and opens addMenu; a delete tap removes the item view.
 */
package com.qualarel.didi.client.common.share;

import android.util.Log;
import android.view.View;

import com.qualarel.didi.client.appmode.my.shopmanager.NoteItemFactory;

class NoteItemListener implements NoteItemFactory.NoteItemListener {
	final CustomPromoteActivity activity;

	NoteItemListener(CustomPromoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInsertClick(View v) {
		Log.d("CustomPromoteActivity", "llNoteContent.indexOfChild(view):" + activity.contentLayout.indexOfChild(v));
		activity.hasPendingPick = true;
		// AddMerchandiseListener, InsertNoteListener and MoveNextListener read this index to place
		// new content after the tapped item.
		activity.pendingIndex = activity.contentLayout.indexOfChild(v);
		if (activity.addMenu != null) {
			activity.addMenu.show();
		}
	}

	@Override
	public void onDeleteClick(View v) {
		// Only the view is removed here; the content is rebuilt from the remaining children when
		// the note is saved.
		activity.contentLayout.removeView(v);
	}
}
