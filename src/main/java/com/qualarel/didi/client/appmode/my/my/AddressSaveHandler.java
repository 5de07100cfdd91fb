/*
 * Handles the result of saving a shipping address on the main thread. On OK it returns RESULT_OK
 * with a result flag to the calling screen, shows a success toast and closes the add-address
 * screen. On FAILED or TIMEOUT it shows the server's info text as a failure toast and leaves the
 * screen open.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AddressSaveHandler extends Handler {
    final PersonalAddShippingAddress activity;

    AddressSaveHandler(PersonalAddShippingAddress activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ResponseListener.Response response = (ResponseListener.Response) msg.obj;
        try {
            JsonWrapper jw = new JsonWrapper(new JSONObject(response.getJson()));
            // info is read before the switch so the FAILED and TIMEOUT branches can both display
            // it.
            String info = jw.getString("info");
            switch (response.getStatus()) {
                case OK:
                    Intent intent = activity.getIntent();
                    intent.putExtra("result", true);
                    // The result is set before finish so the caller receives the launching
                    // intent's extras plus result=true.
                    activity.setResult(Activity.RESULT_OK, intent);
                    ToastUtil.show(activity, activity
                                    .getResources().getString(R.string.personal_info_update_toast6), 0,
                            ToastUtil.ToastStyle.LOAD_SUCCESS);
                    activity.finish();
                    break;
                case FAILED:
                    ToastUtil.show(activity, info, 0, ToastUtil.ToastStyle.LOAD_FAILURE);
                    break;
                case TIMEOUT:
                    ToastUtil.show(activity, info, 0, ToastUtil.ToastStyle.LOAD_FAILURE);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
