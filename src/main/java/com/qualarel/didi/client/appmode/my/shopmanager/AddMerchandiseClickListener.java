/*
 * Handles the add-merchandise popup action. It moves PersonalCreateNote's shared selectedIndex to
 * the slot after the selected child, or resets it to -1, and then opens PersonalAddMerchandise
 * with request code 2.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class AddMerchandiseClickListener implements BasePopupWindow2.PopupActionListener {

    final PersonalCreateNote activity;

    AddMerchandiseClickListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View popupView) {
        if (activity.isSelecting) {
            // Example: with 3 children and child 1 selected, the index becomes 2. An index already
            // at 3 or more is reset to -1.
            if (activity.selectedIndex < activity.contentLayout.getChildCount()) {
                activity.selectedIndex += 1;
            } else {
                activity.selectedIndex = -1;
            }
        } else {
            activity.selectedIndex = -1;
        }
        Intent intent = new Intent(activity, PersonalAddMerchandise.class);
        activity.startActivityForResult(intent, 2);
    }
}
