/*
 * Dismisses the bonus popup when its inner layout is clicked, through the base listener's
 * onSafeClick hook; the dismissal then runs BonusPopupDismissListener.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import android.view.View;

import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class BonusPopupClickListener extends ThrottledClickListener {
    final BonusPopup popup;

    BonusPopupClickListener(BonusPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onSafeClick(View v) {
        popup.dismiss();
    }
}
