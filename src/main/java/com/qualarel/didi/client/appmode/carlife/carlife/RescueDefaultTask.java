/*
 * Shows the server's info text as a failure toast for rescue replies whose status matched none of
 * OK, RECONNECT or FAILED.
 */
package com.qualarel.didi.client.appmode.carlife.carlife;

import android.widget.Toast;

import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RescueDefaultTask implements Runnable {

    final RescueResponseTask task;

    RescueDefaultTask(RescueResponseTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject(task.response.getJson());
            JsonWrapper jwrap = new JsonWrapper(json);
            // 连接超时
            if (!"504".equals(jwrap.getString("status"))) {
                // If getString returns null, appending the empty string makes the toast read null
                // instead of throwing.
                ToastUtil.show(task.callback.activity, jwrap.getString("info") + "", Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
