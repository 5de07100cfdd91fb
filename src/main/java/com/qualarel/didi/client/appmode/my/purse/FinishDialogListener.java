/*
 * Finishes the activity when the one-button remind dialog is confirmed.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.RemindOneDialog;

class FinishDialogListener implements RemindOneDialog.Listener {
  final PersonalDcardYouhui activity;

  FinishDialogListener(PersonalDcardYouhui activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    activity.finish();
  }
}
