/*
 * Sets the given SharePopupWindow's window alpha to 0.5 each time it runs.
 */
package com.qualarel.didi.client.common.share;

class DimRunnable implements Runnable {
    final SharePopupWindow dialog;

    DimRunnable(SharePopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.setWindowAlpha(0.5f);
    }
}
