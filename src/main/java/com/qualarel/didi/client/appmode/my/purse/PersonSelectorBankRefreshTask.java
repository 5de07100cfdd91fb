/*
 * Runnable that reloads the bank list by calling the picker's loadBanks.
 */
package com.qualarel.didi.client.appmode.my.purse;

class PersonSelectorBankRefreshTask
        implements Runnable {

    final PersonSelectorBank bank;

    PersonSelectorBankRefreshTask(PersonSelectorBank bank) {
        this.bank = bank;
    }

    public void run() {
        bank.loadBanks();
    }
}
