/*
 * Applies a goods request's response on the UI thread. On OK it shows the caller's message and
 * removes the product through the adapter's manager. On TIMEOUT it shows the network time-out
 * text, and any other status shows nothing.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.TipsToast;

import org.json.JSONException;
import org.json.JSONObject;

class ProductRequestResultRunnable implements Runnable {
    final ProductUpdateListener request;
    final Response response;

    ProductRequestResultRunnable(ProductUpdateListener productUpdateListener, Response response) {
        request = productUpdateListener;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // Parsing comes first, so a body that is not a JSON object throws here and skips the
            // whole status switch, timeout toast included. The parsed wrapper is not kept.
            new JsonWrapper(new JSONObject(response.getJson()));

            switch (response.getStatus()) {
                case OK:
                    TipsToast.showTips(request.adapter.context, request.toastMessage, Toast.LENGTH_SHORT);
                    request.adapter.manager.removeGoods(request.product);
                    break;

                case TIMEOUT:
                    TipsToast.showTips(request.adapter.activity, request.adapter.activity.getResources().getString(R.string.network_time_out), Toast.LENGTH_SHORT);
                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on every outcome, a parse failure included, so the edit popup
            // closes whenever flag is "1".
            if ("1".equals(request.flag)) {
                request.adapter.editPopup.dismiss();
            }
        }
    }
}
