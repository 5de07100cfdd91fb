/*
 * Keeps TabData's current index in step with the TabHost by mapping each tab tag to its position.
 */
package com.qualarel.didi.client.appmode.tabhome;

import android.widget.TabHost;

/**
 * Callback when tab changes
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
    final TabHostActivity activity;

    TabChangeListener(TabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Positions follow the order in which TabData adds its items: index 0, shop 1, carlife 2,
        // mine 3. Any other tag leaves the stored index unchanged.
        switch (tabId) {
            case "index":
                TabData.getInstance(activity).setCurrentTab(0);
                break;
            case "shop":
                TabData.getInstance(activity).setCurrentTab(1);
                break;
            case "carlife":
                TabData.getInstance(activity).setCurrentTab(2);
                break;
            case "mine":
                TabData.getInstance(activity).setCurrentTab(3);
                break;
        }
    }
}
