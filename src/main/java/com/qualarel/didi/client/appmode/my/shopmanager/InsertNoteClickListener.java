/*
 * Popup action that adds an empty local image item to contentLayout. With a selection it inserts
 * at selectedIndex + 1 and then clears the selection; without one it passes -1 as the position.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class InsertNoteClickListener implements BasePopupWindow2.PopupActionListener {

    final PersonalCreateNote activity;

    InsertNoteClickListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View popupView) {
        if (activity.isSelecting) {
            // Example: 3 children with index 1 selected inserts at 2. An index of 3 or more
            // inserts nothing, but the selection is still cleared.
            if (activity.selectedIndex < activity.contentLayout.getChildCount()) {
                activity.addLocalImage(activity.contentLayout, activity.selectedIndex + 1, "");
            }
            activity.isSelecting = false;
            activity.selectedIndex = -1;
        } else {
            activity.addLocalImage(activity.contentLayout, -1, "");
        }
    }
}
