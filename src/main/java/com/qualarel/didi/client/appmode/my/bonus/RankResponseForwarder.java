/*
 * Sends each ranking response to BonusRank's handler as a message with what 0 and the response as
 * obj. RankMessageHandler then processes it on the handler's thread instead of the caller's.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import com.qualarel.didi.client.common.http.ResponseListener;

class RankResponseForwarder implements ResponseListener {

    final BonusRank rank;

    RankResponseForwarder(BonusRank rank){
        this.rank = rank;
    }

    @Override
    public void onResponse(Response response) {
        rank.handler.sendMessage(rank.handler.obtainMessage(0, response));

    }
}
