/*
 * Response listener that passes the raw note response straight to PersonalCreateNote.onNoteLoaded.
 * It adds no parsing and no thread switch of its own.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.common.http.ResponseListener;

class ResponseDelegateListener implements ResponseListener {

    final PersonalCreateNote activity;

    ResponseDelegateListener(PersonalCreateNote activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        activity.onNoteLoaded(response);
    }
}
