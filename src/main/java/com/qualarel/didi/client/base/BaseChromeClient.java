/*
 * Passes WebView chrome events on to BaseWebViewActivity and turns page file-upload requests into
 * the activity's photo chooser. The waiting callback is parked on the activity, together with the
 * multipleSelect and photoPending flags, so the chooser's listeners can answer it later. Requests
 * that are not for images get null at once.
 */
package com.qualarel.didi.client.base;

import android.annotation.TargetApi;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BaseChromeClient extends WebChromeClient {

    final BaseWebViewActivity activity;

    BaseChromeClient(final BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(final WebView view, final String url,
            final String message, final JsResult result) {
        // When the activity handles the alert itself, the result is confirmed here so the page's
        // script is not left waiting on it.
        if (this.activity.onJsAlert(view, url, message, result)) {
            result.confirm();
            return true;
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        super.onReceivedTitle(view, title);
        this.activity.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);
        this.activity.onProgressChanged(view, newProgress);
    }

    public void openFileChooser(final ValueCallback<Uri> uploadMsg,
            final String acceptType) {

    }

    public void openFileChooser(final ValueCallback<Uri> uploadMsg,
            final String acceptType, final String capture) {
        // A camera capture hint or any image/ type opens the chooser; anything else gets null so
        // the page's pending upload ends.
        if ("camera".equalsIgnoreCase(capture) || acceptType.startsWith("image/")) {
            activity.multipleSelect = false;
            activity.singleFileCallback = uploadMsg;
            activity.showPhotoChooser();
        } else {
            uploadMsg.onReceiveValue(null);
        }
    }

    @TargetApi(21)
    @Override
    // 5.0
    public boolean onShowFileChooser(final WebView webView,
            final ValueCallback<Uri[]> filePathCallback,
            final FileChooserParams fileChooserParams) {
        activity.multiFileCallback = filePathCallback;
        activity.multipleSelect = true;
        // photoPending carries the page's multiple-file mode to the album listener, which then
        // allows 9 pictures instead of 1.
        boolean allowMultiSelect = fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
        if (allowMultiSelect) {
            activity.photoPending = true;
        } else {
            activity.photoPending = false;
        }
        String acceptType = fileChooserParams.getAcceptTypes()[0];
        if (acceptType != null && acceptType.startsWith("image/")) {
            activity.showPhotoChooser();
        } else {
            activity.multiFileCallback = null;
            filePathCallback.onReceiveValue(null);
        }
        // True in both branches, because the callback is either kept for later or already
        // answered.
        return true;

    }
}
