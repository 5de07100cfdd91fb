package com.qualarel.didi.client.base;

import android.content.DialogInterface;

class FileChooserCancelListener implements DialogInterface.OnCancelListener {
    final BaseWebViewActivity activity;

    FileChooserCancelListener(final BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        if (activity.resultHandled) {
            if (((BaseWebViewActivity) activity).multiFileCallback != null) {
                ((BaseWebViewActivity) activity).multiFileCallback.onReceiveValue(null);
                ((BaseWebViewActivity) activity).multiFileCallback = null;
            }
            if (((BaseWebViewActivity) activity).singleFileCallback != null) {
                ((BaseWebViewActivity) activity).singleFileCallback.onReceiveValue(null);
                ((BaseWebViewActivity) activity).singleFileCallback = null;
            }
        }
    }
}
