/*
 * Retries the rank help page: it clears pageLoaded so the next finished load is shown, leaves only
 * the loading layout visible, and loads the help page address again.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.view.View;

class RankHelpRetryListener implements View.OnClickListener {
    final PersonalRankHelp help;

    RankHelpRetryListener(PersonalRankHelp help) {
        this.help = help;
    }

    @Override
    public void onClick(View v) {
        this.help.pageLoaded = false;
        this.help.webView.setVisibility(View.GONE);
        this.help.loadingLayout.setVisibility(View.VISIBLE);
        this.help.reconnectLayout.setVisibility(View.GONE);
        this.help.webView.loadUrl("http://www.service.example/home/config/preview?code=userrank");
    }
}
