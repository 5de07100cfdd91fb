/*
 * Reloads the demand detail on the UI thread, reading demandId at run time, so it uses whatever id
 * the activity holds when the runnable executes.
 */
package com.qualarel.didi.client.appmode.carlife.studycar;

class StudyCarRefreshRunnable implements Runnable {
    final StudyCarLoadCallback owner;
    
    StudyCarRefreshRunnable(final StudyCarLoadCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.activity.loadDemandDetail(owner.activity.demandId);
    }
}
