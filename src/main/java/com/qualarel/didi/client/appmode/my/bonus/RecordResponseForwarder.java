/*
 * Hands each response to BonusRecord's handler as a message with what 0 and the response as obj.
 * Processing moves from the response callback to the handler's thread.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.http.ResponseListener;

class RecordResponseForwarder implements ResponseListener {

    final BonusRecord record;
    RecordResponseForwarder(BonusRecord record){
        this.record = record;
    }
    @Override
    public void onResponse(Response response) {

        record.handler.sendMessage(record.handler.obtainMessage(0, response));
    }
}
