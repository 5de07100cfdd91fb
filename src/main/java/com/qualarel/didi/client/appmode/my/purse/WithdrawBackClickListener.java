/*
 * Makes a click on a view act like the system back key on the withdrawal activity.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class WithdrawBackClickListener implements View.OnClickListener {

  final PersonalWithdraw activity;

  WithdrawBackClickListener(PersonalWithdraw activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}
