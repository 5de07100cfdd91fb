/*
 * Unbinds PersonBankDetail's card, reading cardId when run rather than when the runnable is built.
 */
package com.qualarel.didi.client.appmode.my.purse;

class RefreshBankDetailRunnable implements Runnable {
    final PersonBankDetail detail;

    RefreshBankDetailRunnable(PersonBankDetail detail) {
        this.detail = detail;
    }

    public void run() {
        detail.unbindCard(detail.cardId);
    }
}
