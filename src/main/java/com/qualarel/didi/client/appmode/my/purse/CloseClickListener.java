/*
 * Closes the withdrawal-password dialog when its view is clicked.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
  final DialogForTiXianMima dialog;

  CloseClickListener(DialogForTiXianMima dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.finish();
  }
}
