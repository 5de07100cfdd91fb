/*
 * Requests user info for an activity and lets RankInfoCallback store the returned rank; each call
 * replaces the previous loader.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.view.View;

public class RankInfoUpdater {
    private PersonalRequest loader;

    public void loadRankInfo(Activity context) {
        this.loader = new PersonalRequest(new RankInfoCallback(this));
        this.loader.setActivity(context);
        this.loader.loadUserInfo((View) null);
    }
}
