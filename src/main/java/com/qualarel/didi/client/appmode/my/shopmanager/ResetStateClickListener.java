/*
 * Applies the same reset as ResetClickListener, so afterwards the index-stepping listeners set
 * selectedIndex to -1 and the insert listener passes -1.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.common.views.BasePopupWindow2;

class ResetStateClickListener implements BasePopupWindow2.PopupActionListener {

    final PersonalCreateNote activity;

    ResetStateClickListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View popupView) {
        activity.isSelecting = false;
        activity.selectedIndex = -1;
    }
}
