/*
 * Handles the save-car response on the UI thread. The body is first parsed as a JSON object, and a
 * JSONException is only printed. On OK it refreshes the car list, returns the saved car under
 * result_key with RESULT_OK, copies the car's brand, model and detail names and ids into the
 * stored login info, and finishes the activity. Any other status leaves the screen open and
 * changes nothing.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.content.Intent;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class CarSaveResponseRunnable implements Runnable {
    final CarSaveCallback outer;
    final ResponseListener.Response response;

    CarSaveResponseRunnable(CarSaveCallback out, ResponseListener.Response resp) {
        outer = out;
        response = resp;
    }

    @Override
    public void run() {
        try {
            // The wrapper is not kept; invalid JSON throws here before the switch, so nothing is
            // updated.
            new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    outer.activity.carAdapter.notifyDataSetChanged();
                    final Intent intent = outer.activity.getIntent();
                    intent.putExtra("result_key", outer.car);
                    outer.activity.setResult(Activity.RESULT_OK, intent);
                    final MemberModel m = ClientApplication.getInstance().getLoginInfo();
                    m.setBrandname(outer.car.getBrandName());
                    m.setModelName(outer.car.getModelName());
                    m.setDetailName(outer.car.getDetailName());
                    m.setBrandId(outer.car.getBrandId());
                    m.setModelId(outer.car.getModelId());
                    m.setDetailId(outer.car.getDetailId());
                    ClientApplication.getInstance().saveLoginInfo(m);
                    outer.activity.finish();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
