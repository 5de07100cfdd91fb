/*
 * Turns the HTTP response to addToCart into EmptyCallback calls. OK reports onResult with an empty
 * string, and FAILED reports onError with the response info. Any other status, or a null callback,
 * produces no call; the reply body is not read.
 */
package com.qualarel.didi.client.appmode.my.gift;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.EmptyCallback;

class GiftRequestCallback implements ResponseListener {
    final GiftRequest request;
    final EmptyCallback callback;

    GiftRequestCallback(GiftRequest request, EmptyCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(Response r) {

        switch (r.getStatus()) {
            case OK:
                if (callback != null) {
                    callback.onResult("");
                }
                break;
            case FAILED:
                if (callback != null) {
                    callback.onError(r.getInfo());
                }
                break;
        }
    }

}
