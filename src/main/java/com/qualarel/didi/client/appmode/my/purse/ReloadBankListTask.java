/*
 * A Runnable that asks the bank list screen to fetch its cards again through loadBankCards.
 */
package com.qualarel.didi.client.appmode.my.purse;

class ReloadBankListTask implements Runnable {
    final PersonBankList list;

    ReloadBankListTask(PersonBankList list) {
        this.list = list;
    }

    @Override
    public void run() {
        list.loadBankCards();
    }
}
