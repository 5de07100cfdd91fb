/*
 * A Runnable that reloads the change screen's data by calling loadData(false, true) when run.
 */
package com.qualarel.didi.client.appmode.my.purse;

class RefreshChangeTask implements Runnable {
    final PersonMyChange change;

    RefreshChangeTask(PersonMyChange change) {
        this.change = change;
    }

    @Override
    public void run() {
        change.loadData(false, true);
    }
}
