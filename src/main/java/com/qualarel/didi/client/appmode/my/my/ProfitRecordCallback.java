/*
 * Forwards each profit-record response to the record screen's uiHandler as message 0, with the
 * response as its object, so ProfitRecordHandler parses it on that handler's thread.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.common.http.ResponseListener;

class ProfitRecordCallback implements ResponseListener {
    final PersonalProfitRecord record;

    ProfitRecordCallback(PersonalProfitRecord record) {
        this.record = record;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        this.record.uiHandler.sendMessage(this.record.uiHandler.obtainMessage(0, response));
    }
}
