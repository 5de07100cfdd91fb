/*
 * Applies the response to a single-field goods update on the UI thread. On OK it shows a success
 * toast, writes productId into the product and asks the adapter's manager to update the entry at
 * position. On TIMEOUT it shows the network time-out text.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.TipsToast;

import org.json.JSONException;
import org.json.JSONObject;

class StatusResultRunnable implements Runnable {
    final StatusUpdateListener request;
    final Response response;

    StatusResultRunnable(StatusUpdateListener statusUpdateListener, Response response) {
        request = statusUpdateListener;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // A body that is not a JSON object throws here before the status is read, so neither
            // toast appears. The finally block still dismisses the dialog.
            new JsonWrapper(new JSONObject(response.getJson()));

            switch (response.getStatus()) {
                case OK:
                    TipsToast.showTips(request.adapter.context, request.adapter.context.getResources().getString(R.string.goods_manage_edit_chenggong), Toast.LENGTH_SHORT);

                    // toastMessage acts as a selector here. "1" stores productId with setStreet,
                    // and any other value, null included, stores it with setEmail.
                    if ("1".equals(request.toastMessage)) {
                        request.product.setStreet(request.productId);
                    } else {
                        request.product.setEmail(request.productId);
                    }

                    request.adapter.manager.updateGoods(request.product, request.position);
                    break;

                case TIMEOUT:
                    TipsToast.showTips(request.adapter.activity, request.adapter.activity.getResources().getString(R.string.network_time_out), Toast.LENGTH_SHORT);
                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }  finally {
            // Runs on every outcome, so adapter.dialog must be non-null by the time a response
            // arrives.
            request.adapter.dialog.dismiss();
        }
    }
}
