/*
 * Close-button listener that dismisses the popup, which triggers PopupDismissListener's cleanup.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {

    final AdvertisementPopup popup;

    PopupCloseListener(AdvertisementPopup popup){this.popup = popup;}

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
