/*
 * Requests a redraw of the given StarView each time it runs.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

class StarViewInvalidateRunnable implements Runnable {
    final StarView view;

    StarViewInvalidateRunnable(StarView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
