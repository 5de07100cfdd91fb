/*
 * Runs on the UI thread to dismiss and clear the plain loading dialog. The anchored popup is left
 * open, but if it is still showing it switches to its reconnect view.
 */
package com.qualarel.didi.client.common.http;

class HideLoadingTask implements Runnable {
    
	final HttpRequest outer;

    HideLoadingTask(HttpRequest outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.simpleDialog != null) {
            try {
            	outer.simpleDialog.dismiss();
            	outer.simpleDialog = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (outer.dialog != null && outer.dialog.isShowing()) {
        	outer.dialog.showReconnect();
        }

    }
}
