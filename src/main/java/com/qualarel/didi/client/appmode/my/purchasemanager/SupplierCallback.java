/*
 * Handles the supplier list response. On success it sends the data array to the supplier handler
 * as a message with arg1 set to 1, so the list is rebuilt on the handler's thread. A timeout shows
 * a load-failure toast, and a failure is only logged. A reconnect status resets the loader and
 * repeats the supplier list request.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Message;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for loading the supplier list.
 */
class SupplierCallback implements ResponseListener {

    final MySupplier supplier;

    SupplierCallback(MySupplier supplier) {

        this.supplier = supplier;
    }


    @Override
    public void onResponse(Response response) {

        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            // Statuses without a case fall through the switch with no action.
            switch (response.getStatus()) {
                case OK:
                    Message msg = new Message();
                    msg.arg1 = 1;
                    msg.obj = json.getArray("data");
                    supplier.handler.sendMessage(msg);
                    break;

                case FAILED:
                    Logger.logDebug("MySupplier", "FAILED");
                    break;

                case TIMEOUT:
                    supplier.showMessage(supplier.getString(R.string.time_out), Toast.LENGTH_SHORT, ToastUtil.ToastStyle.LOAD_FAILURE);
                    // A timeout is logged under the same FAILED text as a failure.
                    Logger.logDebug("MySupplier", "FAILED");
                    break;

                case RECONNECT:

                    supplier.loader.reconnect();
                    supplier.loader.requestSupplierList( supplier.topView, true);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
