/*
 * Pull-to-refresh listener for the home page: a pull reloads the user's stats, then reloads
 * whichever fragment the view pager is showing, and that fragment's completion callback closes the
 * refresh header.
 */
package com.qualarel.didi.client.appmode.index.index;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.index.index.viewutil.PullToRefreshLayout;
import com.qualarel.didi.client.common.login.MemberModel;

class HomeRefreshListener implements PullToRefreshLayout.OnRefreshListener{
    final HomePageActivity activity;

    HomeRefreshListener(HomePageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        MemberModel memberModel = ClientApplication.getInstance().getLoginInfo();
        // An empty id is passed when no one is logged in.
        String userID = "";
        if (memberModel != null) {
            userID = memberModel.getUserId();
        }
        activity.loadUserStats(userID);
        // Page 0 reloads the headline fragment, 1 the first-release fragment and 2 the dynamic
        // fragment; any other page index starts no fragment reload.
        if (activity.viewPager.getPage()==0){
            activity.headlineFragment.refresh(new PageZeroRefreshDone(this,pullToRefreshLayout));

        } else
        if (activity.viewPager.getPage()==1){
            activity.firstReleaseFragment.refresh(new PageOneRefreshDone(this,pullToRefreshLayout));
        } else
        if (activity.viewPager.getPage()==2){
            activity.dynamicFragment.loadData(new PageTwoRefreshDone(this,pullToRefreshLayout));
        }
    }
}
