/*
 * Handles a save request's response. On OK it returns the field's current text under
 * "editactivity.key" with RESULT_OK and closes the activity. Any other status leaves the screen
 * open and returns nothing.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.http.ResponseListener.Response;

/**
 * func: 保存结果回调
 */
class EditSubmitCallback implements ResponseListener {
    final PersonalEditActivity activity;
    EditSubmitCallback(PersonalEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Response response) {
        switch (response.getStatus()) {
            case OK:
                Intent intent = new Intent();
                intent.putExtra("editactivity.key", activity.contentEdit.getText().toString());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
        }
    }
}
