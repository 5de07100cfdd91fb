/*
 * Forwards a click on the back view to MyBonus.onBackPressed, matching the behaviour of the system
 * back key.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.view.View;

class MyBonusBackListener implements View.OnClickListener {

    final MyBonus bonus;

    MyBonusBackListener(MyBonus bonus) {
        this.bonus = bonus;
    }

    @Override
    public void onClick(View v) {
        bonus.onBackPressed();
    }
}
