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
        this.help.webView.setVisibility(8);
        this.help.loadingLayout.setVisibility(0);
        this.help.reconnectLayout.setVisibility(8);
        this.help.webView.loadUrl("http://www.service.example/home/config/preview?code=userrank");
    }
}
