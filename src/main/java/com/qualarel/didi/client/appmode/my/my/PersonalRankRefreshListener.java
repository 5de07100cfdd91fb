/*
 * Retries loading the personal rank page: it clears pageLoaded so the web client will again reveal
 * the page when it finishes, leaves only the loading layout visible, and reloads the page with the
 * user id, login token and app version in its query.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

class PersonalRankRefreshListener implements View.OnClickListener {
    final PersonalMyRank rank;

    PersonalRankRefreshListener(PersonalMyRank rank) {
        this.rank = rank;
    }

    @Override
    public void onClick(View v) {
        this.rank.pageLoaded = false;
        this.rank.webView.setVisibility(View.GONE);
        this.rank.loadingLayout.setVisibility(View.VISIBLE);
        this.rank.reconnectLayout.setVisibility(View.GONE);
        this.rank.webView.loadUrl("http://www.service.example/api4/user/person?userid="
                + this.rank.userId + "&logintoken=" + this.rank.loginToken + "&version=" +
                this.rank.appVersion + "&platform=android&appid=1");
    }
}
