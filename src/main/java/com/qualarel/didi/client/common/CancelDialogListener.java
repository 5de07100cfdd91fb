/*
 * Click listener that closes the location input dialog by cancelling its wrapped dialog, leaving
 * the activity and the shared location unchanged.
 */
package com.qualarel.didi.client.common;

import android.view.View;

class CancelDialogListener
  implements View.OnClickListener
{
  final LocationActivity.InputDialog confirmDialog;
  final LocationActivity activity;

  CancelDialogListener(LocationActivity.InputDialog confirmDialog, LocationActivity activity)
  {
    this.confirmDialog = confirmDialog;
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.confirmDialog.dialog.cancel();
  }
}
