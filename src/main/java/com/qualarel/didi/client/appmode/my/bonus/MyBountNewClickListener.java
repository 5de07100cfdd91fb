/*
 * Forwards each click on its view to toggleReminder on the MyBountNew activity it was built with.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

class MyBountNewClickListener implements View.OnClickListener {

    final MyBountNew activity;

    MyBountNewClickListener(MyBountNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleReminder();
    }
}
