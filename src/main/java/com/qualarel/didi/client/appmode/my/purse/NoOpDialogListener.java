/*
 * Leaves the activity open when the one-button remind dialog is confirmed, unlike
 * FinishDialogListener.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.views.RemindOneDialog;

class NoOpDialogListener implements RemindOneDialog.Listener {
  final PersonalDcardYouhui activity;

  NoOpDialogListener(PersonalDcardYouhui activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    // do nothing
  }
}
