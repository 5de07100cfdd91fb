/*
 * When the photo dialog is cancelled, answers any upload callback still parked on the activity
 * with null and clears it, so the page's file input finishes.
 */
package com.qualarel.didi.client.base;

import android.content.DialogInterface;

class FileChooserCancelListener implements DialogInterface.OnCancelListener {
    final BaseWebViewActivity activity;

    FileChooserCancelListener(final BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Nothing is answered while resultHandled is false, which both photo listeners set when
        // launching their picker.
        if (activity.resultHandled) {
            if (activity.multiFileCallback != null) {
                activity.multiFileCallback.onReceiveValue(null);
                activity.multiFileCallback = null;
            }
            if (activity.singleFileCallback != null) {
                activity.singleFileCallback.onReceiveValue(null);
                activity.singleFileCallback = null;
            }
        }
    }
}
