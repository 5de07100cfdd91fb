/*
 * Posted 100 ms after PurchaseEditPopup.show, it dims the host window to half alpha; dismiss later
 * restores it to 1.0.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

class PurchaseShowRunnable implements Runnable {

    private PurchaseEditPopup popup;

    public PurchaseShowRunnable(PurchaseEditPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.setWindowAlpha(0.5f);
    }
}
