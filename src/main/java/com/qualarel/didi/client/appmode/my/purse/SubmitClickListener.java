/*
 * Submits the typed card code when it has at least five characters. The code is first saved as the
 * activity's tipText and then passed to applyCode. Shorter input is ignored without feedback.
 */
package com.qualarel.didi.client.appmode.my.purse;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
  final PersonalDcardYouhui activity;

  SubmitClickListener(PersonalDcardYouhui activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (!"".equals(activity.codeInput.getText().toString())
        && activity.codeInput.getText().toString() != null
        && activity.codeInput.getText().toString().length() >= 5) {
      activity.tipText = activity.codeInput.getText().toString();
      activity.applyCode(activity.tipText);
    }
  }
}
