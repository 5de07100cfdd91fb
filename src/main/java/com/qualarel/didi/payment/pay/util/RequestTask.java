/*
 * Runs HttpRequest.get off the main thread, using the url and parameters fixed at construction. It
 * then passes the response's result text to an ErrorCallback on the main thread.
 */
package com.qualarel.didi.payment.pay.util;

import android.content.Context;
import android.os.AsyncTask;

import com.qualarel.didi.payment.pay.contract.ErrorCallback;

import java.util.HashMap;

final class RequestTask extends AsyncTask {
    final boolean showLoading;
    final Context context;
    final String url;
    final HashMap params;
    final ErrorCallback callback;

    RequestTask(boolean showLoading, Context context, String url, HashMap params, ErrorCallback callback) {
        this.showLoading = showLoading;
        this.context = context;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showLoading) {
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The execute arguments are passed on, but request ignores them and sends this.params.
        return request(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((HashMap) result);
    }

    protected HashMap request(Object... params) {
        return HttpRequest.get(context, url, this.params);
    }

    protected void deliverResult(HashMap response) {
        super.onPostExecute(response);
        if (showLoading) {
        }
        // A cancelled task reports nothing to the callback.
        if (isCancelled()) {
            return;
        }

        if (response != null) {
            try {
                String result = (String) response.get("result");
                Logger.debug("BRequestUtil", result);
                // HttpRequest.get always sets result to a string, so unless the task is cancelled
                // the callback receives either the response body or a failure message.
                if (result != null) {
                    if (callback != null) {
                        callback.onErrorMessage(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
