/*
 * Handles choosing female on the sex-selection screen. The code "2" is passed to the activity's
 * saveSex and stored in the cached user info, which is then persisted. The radio icons are
 * swapped, and the screen finishes, returning RESULT_OK with the female label in the sex extra.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.R;

class SexFemaleClickListener implements View.OnClickListener {
    final PersonalSex activity;
    final Intent intent;

    SexFemaleClickListener(PersonalSex activity, Intent data) {
        this.activity = activity;
        this.intent = data;
    }

    @Override
    public void onClick(View v) {

        activity.saveSex("2");
        activity.userInfo.setSex("2");
        // Persisting right after setSex keeps the stored login info in step with the value just
        // chosen.
        ClientApplication.getInstance().saveLoginInfo(activity.userInfo);
        activity.manIcon.setBackgroundResource(R.drawable.radio_btn);
        activity.womanIcon.setBackgroundResource(R.drawable.radio_btn_sel);
        intent.putExtra("sex", "女");
        // setResult comes before finish so the caller receives the intent with the sex extra.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
