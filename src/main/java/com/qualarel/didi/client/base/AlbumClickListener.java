/*
 * Handles the album option of the photo dialog: it asks a picker activity, through a custom
 * action, for pictures and then closes the dialog.
 */
package com.qualarel.didi.client.base;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class AlbumClickListener implements View.OnClickListener {

    final BaseWebViewActivity activity;

    AlbumClickListener(final BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Log.d("BaseWebViewActivity", "相册");
        Intent intent = new Intent();
        intent.setAction("didi.getphoto");
        intent.putExtra("getphoto.key", 1);
        // Allows up to 9 pictures when a multiple-select chooser set photoPending, otherwise 1.
        if (activity.photoPending) {
            intent.putExtra("pictrue_number", 9);
        } else {
            intent.putExtra("pictrue_number", 1);
        }
        // FileChooserCancelListener only answers the pending callbacks while this flag is true.
        activity.resultHandled = false;
        activity.startActivityForResult(intent, 1);
        activity.photoDialog.dismiss();
    }

}
