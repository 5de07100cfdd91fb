/*
 * Runs on each dismissal, whether from the close button, an image click or an outside tap. It
 * restores the host window to full opacity and releases both images.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final AdvertisementPopup popup;

    PopupDismissListener(AdvertisementPopup popup){
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.setBackgroundAlpha(1f);
        popup.clearImage(popup.closeImage);
        popup.clearImage(popup.mainImage);
    }

}
