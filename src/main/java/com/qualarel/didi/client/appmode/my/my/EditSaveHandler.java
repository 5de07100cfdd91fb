package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * func: 保存点击回调
 */
class EditSaveHandler extends Handler {
    final PersonalEditActivity activity;

    EditSaveHandler(PersonalEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // When maxLength is 10, or no shop is being edited (a convoy's text), the text goes
                // back to the caller as RESULT_OK (-1) with no server call. A shop's text is submitted.
                if (activity.maxLength == 10 || activity.getIntent().getStringExtra("shop_id") == null) {
                    Intent intent = new Intent();
                    intent.putExtra("editactivity.key", activity.contentEdit.getText().toString());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else
                    activity.submit();
                break;
        }
    }
}
