/*
 * Handles a click by asking the list fragment to push user info again, using the fragment's stored
 * url.
 */
package com.qualarel.didi.client.appmode.carlife.demand;

import android.view.View;

class DemandListRetryClickListener implements View.OnClickListener {
    final AroundBusinessListFragment fragment;

    DemandListRetryClickListener(AroundBusinessListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pushUserInfo(fragment.url);
    }
}
