/*
 * Receives insert and delete taps from note item views. An insert tap records the tapped child's
 * position in contentLayout, marks a selection and opens the add menu. A delete tap removes that
 * child from the layout.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.util.Log;
import android.view.View;

class ChildViewListener implements NoteItemFactory.NoteItemListener {

    final PersonalCreateNote activity;

    ChildViewListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onInsertClick(View view) {
        Log.d("PersonalCreateNote", "llNoteContent.indexOfChild(view):" + activity.contentLayout.indexOfChild(view));
        activity.isSelecting = true;
        // indexOfChild returns -1 when the view is not a direct child of contentLayout.
        activity.selectedIndex = activity.contentLayout.indexOfChild(view);
        if (activity.addMenu != null) {
            activity.addMenu.show();
        }
    }

    @Override
    public void onDeleteClick(View view) {
        activity.contentLayout.removeView(view);
    }
}
