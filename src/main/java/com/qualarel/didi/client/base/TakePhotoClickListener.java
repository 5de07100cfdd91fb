/*
 * Handles the camera option of the photo dialog: it starts the photo activity through the custom
 * action with request code 3, then dismisses the dialog.
 */
package com.qualarel.didi.client.base;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {

    final BaseWebViewActivity activity;

    TakePhotoClickListener(final BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Log.d("BaseWebViewActivity", "拍照");
        Intent intent = new Intent();
        intent.setAction("didi.getphoto");
        intent.putExtra("getphoto.key", 0);
        intent.putExtra("getphoto.type", 1);
        intent.putExtra("photo.name", "shuaitu");
        activity.startActivityForResult(intent, 3);
        // Set after the launch call; FileChooserCancelListener skips the pending callbacks while
        // this is false.
        activity.resultHandled = false;
        activity.photoDialog.dismiss();
    }
}
