/*
 * Handles the two buttons of the forgot-password dialog, reaching the activity through the
 * runnable and its callback. Confirm opens the security-settings page marked as coming from login
 * info. Cancel clears the password input boxes so the user can retry.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.content.Intent;

import com.qualarel.didi.client.common.views.RemindDialog;

class ForgotPasswordDialogListener implements RemindDialog.RemindDialogListener {
  final ForgotPasswordDialogRunnable owner;

  ForgotPasswordDialogListener(final ForgotPasswordDialogRunnable owner) {
    this.owner = owner;
  }

  @Override
  public void onConfirm() {
    Intent intent = new Intent(this.owner.outer.activity, PersonSetSecurity.class);
    intent.putExtra("from", PersonSetSecurity.fromLoginInfo);
    this.owner.outer.activity.startActivity(intent);
  }

  @Override
  public void onCancel() {
    this.owner.outer.activity.clearInputs(this.owner.outer.activity.pwdBoxes);
  }
}
