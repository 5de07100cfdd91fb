/*
 * Applies two JSON results to the home header views reached through homeHeader.activity and to the
 * stored login. It touches views, so it has to run on the UI thread. The received-count label is
 * always set. The rest runs only when a user is logged in and homeHeader.payload is not "0". In
 * that case it sets the red-packet view, the fans, follow and reward labels and the activity's
 * url, copies the profile fields into the login model, shows it and saves it.
 */
package com.qualarel.didi.client.appmode.index.index;

import android.text.TextUtils;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class StatsUpdateTask implements Runnable {
    final UserInfoCallback homeHeader;
    final JsonWrapper statsParams;
    final JsonWrapper userParams;

    StatsUpdateTask(UserInfoCallback homeHeader, JsonWrapper statsParams, JsonWrapper userParams) {
        this.homeHeader = homeHeader;
        this.statsParams = statsParams;
        this.userParams = userParams;
    }

    @Override
    public void run() {
        // Set before the login check, so logged-out users also see the count.
        this.homeHeader.activity.redNumText.setText("已有" + this.statsParams.getString("received_rp_count") + "个红包被抢");
        MemberModel user = ClientApplication.getInstance().getLoginInfo();
        if (user != null && !"0".equals(this.homeHeader.payload)) {
            String has_redpacket = this.statsParams.getString("has_redpacket");
            // An empty or "0" has_redpacket hides myRedView, and any other value shows it.
            if (TextUtils.isEmpty(has_redpacket) || has_redpacket.equals("0")) {
                this.homeHeader.activity.myRedView.setVisibility(View.GONE);
            } else {
                this.homeHeader.activity.myRedView.setVisibility(View.VISIBLE);
            }
            // The fans count and profile fields come from userParams, while follow, reward and url
            // come from statsParams.
            this.homeHeader.activity.fansText.setText("粉丝  " + this.userParams.getString("fansnum"));
            this.homeHeader.activity.followText.setText("关注  " + this.statsParams.getString("subscribe"));
            this.homeHeader.activity.rewardText.setText("奖励  " + this.statsParams.getString("benifit"));
            this.homeHeader.activity.url = this.statsParams.getString("url");
            // The login model is changed in place, then shown and saved, so the header and the
            // stored login match.
            user.setNickName(this.userParams.getString("nickname"));
            user.setPhoto(this.userParams.getString("photo"));
            user.setRankId(this.userParams.getString("rankid"));
            user.setSex(this.userParams.getString("sex"));
            this.homeHeader.activity.showUserInfo(user);
            ClientApplication.getInstance().saveLoginInfo(user);
        }
    }
}
