/*
 * Popup action that clears the selection, so a later InsertNoteClickListener call takes its
 * no-selection branch and passes -1 as the position.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class ResetClickListener implements BasePopupWindow2.PopupActionListener {

    final PersonalCreateNote activity;

    ResetClickListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View popupView) {
        activity.isSelecting = false;
        activity.selectedIndex = -1;
    }
}
