/*
 * Main-image listener that runs the popup's click callback first, so navigation starts, and then
 * dismisses the popup.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

import android.view.View;

class PopupImageClickListener implements View.OnClickListener {

    final AdvertisementPopup popup;

    PopupImageClickListener(AdvertisementPopup popup){
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // The callback is read from the popup, so it must be set at construction.
        popup.callback.onImageClick();
        popup.dismiss();
    }
}
