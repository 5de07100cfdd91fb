/*
 * Handles choosing male on the sex-selection screen. The code "1" is passed to the activity's
 * saveSex and stored in the cached user info, which is then persisted. The radio icons are
 * swapped, and the screen finishes, returning RESULT_OK with the male label in the sex extra.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;

class SexMaleClickListener implements View.OnClickListener {
    final PersonalSex activity;
    final Intent intent;

    SexMaleClickListener(PersonalSex activity, Intent data) {
        this.activity = activity;
        this.intent = data;
    }

    @Override
    public void onClick(View v) {

        activity.saveSex("1");
        activity.userInfo.setSex("1");
        ClientApplication.getInstance().saveLoginInfo(activity.userInfo);
        activity.womanIcon.setBackgroundResource(R.drawable.radio_btn);
        activity.manIcon.setBackgroundResource(R.drawable.radio_btn_sel);
        intent.putExtra("sex", "男");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
