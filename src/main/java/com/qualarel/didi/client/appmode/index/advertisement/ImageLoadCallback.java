/*
 * Image loader listener that shows the advertisement popup at the anchor view once the picture has
 * loaded. Start and failure do nothing, so a failed load leaves the popup unshown.
 */
package com.qualarel.didi.client.appmode.index.advertisement;

import android.graphics.Bitmap;
import android.view.View;

import com.qualarel.didi.client.common.cache.BitmapCallback;

class ImageLoadCallback implements BitmapCallback {

    final AdvertisementPopup popup;
    final View view;

    ImageLoadCallback(AdvertisementPopup popup, View view){
        this.popup = popup;
        this.view = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Bitmap bm) {
        // show works as a toggle, so a second success on a visible popup would dismiss it.
        popup.show(view);
    }

    @Override
    public void onFailure() {

    }
}
