/*
 * Turns the list view's pull-to-refresh and load-more gestures into paged loads on the activity's
 * shared state. The activity's refreshing flag allows only one load in flight at a time.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.views.XListView.XListViewListener;

class BonusListListener implements XListViewListener
{
    final BonusNotActivate activity;

    BonusListListener(BonusNotActivate bonusNotActivate)
    {
        activity=bonusNotActivate;
    }

    @Override
    public void onRefresh()
    {
        if (!activity.refreshing)
        {
            activity.refreshing=true;
            activity.page=1;
            activity.loadData();
            // Load-more stays off after a refresh until the response handler sees a full page.
            activity.listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onLoadMore()
    {
        if (!activity.refreshing)
        {
            activity.refreshing=true;
            activity.page+=1;
            activity.loadData();
        }
    }
}
