/*
 * Moves selectedIndex one past the selected child while a selection is active and the index is
 * below the child count, and otherwise sets it to -1. It then shows pictureMenu.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class NextPositionListener implements BasePopupWindow2.PopupActionListener {

    final PersonalCreateNote activity;

    NextPositionListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View popupView) {
        if (activity.isSelecting) {
            if (activity.selectedIndex < activity.contentLayout.getChildCount()) {
                activity.selectedIndex += 1;
            } else {
                activity.selectedIndex = -1;
            }
        } else {
            activity.selectedIndex = -1;
        }
        // If pictureMenu is null, only the index changes.
        if (activity.pictureMenu != null) {
            activity.pictureMenu.show();
        }
    }
}
