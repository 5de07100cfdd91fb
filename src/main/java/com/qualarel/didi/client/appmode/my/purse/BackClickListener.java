/*
 * Makes a click on a view behave like the system back key by calling the activity's onBackPressed.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final PersonalDcardYouhui activity;

  BackClickListener(PersonalDcardYouhui activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}
