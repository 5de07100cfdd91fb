/*
 * Caps the detail list's height at the outer layout height plus the validity text height minus the
 * small layout height, e.g. 800 + 40 - 200 = 640.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

class OrderDemandDetailHeightUpdater implements Runnable {
    final OrderDemandDetail detail;

    OrderDemandDetailHeightUpdater(OrderDemandDetail detail) {
        this.detail = detail;
    }

    @Override
    public void run() {
        int contentHeight = detail.allLayout.getHeight()
                + detail.validityText.getHeight()
                - detail.smallLayout.getHeight();
        detail.listView.setMaxHeight(contentHeight);
    }
}
