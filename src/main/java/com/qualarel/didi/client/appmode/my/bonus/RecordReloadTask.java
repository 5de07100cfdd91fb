/*
 * Runnable that asks the data loader for the redpacket ranking at BonusRecord's current page,
 * passing its top bar and true.
 */
package com.qualarel.didi.client.appmode.my.bonus;

class RecordReloadTask implements Runnable {


    final BonusRecord record;
    RecordReloadTask(BonusRecord record){
        this.record = record;
    }
    @Override
    public void run() {
        record.dataLoader.loadRedpacketRanking(record.page, record.topBar, true);
    }

}
