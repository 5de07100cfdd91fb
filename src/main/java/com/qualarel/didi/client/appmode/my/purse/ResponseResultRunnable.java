/*
 * Turns the card-code apply response into a result dialog on the activity. On OK it flags the card
 * page for refresh, then stores "data" as the amount and "info" as the title before the success
 * dialog reads them. Any other status stores only "info" as the title and shows the failure
 * dialog.
 */
package com.qualarel.didi.client.appmode.my.purse;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class ResponseResultRunnable implements Runnable {
  final PersonalDcardStatusCallback owner;
  final ResponseListener.Response result;

  ResponseResultRunnable(PersonalDcardStatusCallback owner, ResponseListener.Response result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public void run() {
    DebugLog.logDebug("PersonalDcardYouhui", "-----:" + result.getJson());
    switch (result.getStatus()) {
      case OK: {
        // The refresh flag is set before parsing, so it stays set even when the JSON fails to
        // parse.
        PersonMyDK.isNeedRefresh = true;
        try {
          JsonWrapper wrapper = new JsonWrapper(new JSONObject(result.getJson()));
          // The fields must be filled before the success dialog is shown, because the dialog
          // methods read them from the activity.
          owner.activity.amount = wrapper.getString("data");
          DebugLog.logDebug("PersonalDcardYouhui", "-----:" + owner.activity.amount);
          owner.activity.title = wrapper.getString("info");
          DebugLog.logDebug("PersonalDcardYouhui", "-----:" + owner.activity.title);
          owner.activity.showSuccessDialog();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
        break;
      default:
        try {
          JsonWrapper wrapper = new JsonWrapper(new JSONObject(result.getJson()));
          owner.activity.title = wrapper.getString("info");
          DebugLog.logDebug("PersonalDcardYouhui", "-----!!!:" + owner.activity.title);
          owner.activity.showFailDialog();
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
    }
  }
}
