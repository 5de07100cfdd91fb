/*
 * Calls loadRecords(true) on the record screen when run, the same argument the reconnect path
 * passes.
 */
package com.qualarel.didi.client.appmode.my.my;

class ProfitRecordRefreshRunnable implements Runnable {
    final PersonalProfitRecord record;

    ProfitRecordRefreshRunnable(PersonalProfitRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        this.record.loadRecords(true);
    }
}
