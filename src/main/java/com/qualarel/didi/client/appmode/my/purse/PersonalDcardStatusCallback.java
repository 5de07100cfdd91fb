/*
 * Receives the card-code apply response and moves its handling onto the UI thread. This is needed
 * because ResponseResultRunnable writes activity fields and shows dialogs.
 */
package com.qualarel.didi.client.appmode.my.purse;

import com.qualarel.didi.client.common.http.ResponseListener;

class PersonalDcardStatusCallback implements ResponseListener {
  final PersonalDcardYouhui activity;

  PersonalDcardStatusCallback(PersonalDcardYouhui activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(final ResponseListener.Response result) {
    this.activity.runOnUiThread(new ResponseResultRunnable(this, result));
  }
}
