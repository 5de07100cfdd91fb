/*
 * Sets maxListHeight to the content layout's height minus two title-bar heights and then applies
 * it; it must run after layout, because getHeight returns 0 before then.
 */
package com.qualarel.didi.client.appmode.my.my;

class LayoutHeightRunnable implements Runnable {
    final PersonalCarManagement activity;

    LayoutHeightRunnable(PersonalCarManagement act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.maxListHeight = activity.carContentLayout.getHeight() - (activity.titleView.getHeight() * 2);
        activity.adjustListHeight();
    }
}
