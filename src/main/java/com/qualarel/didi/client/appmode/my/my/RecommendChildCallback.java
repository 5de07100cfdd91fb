/*
 * Hands a referral response to the fragment's uiHandler and tags the message's arg1 with the group
 * index the request was made for. RecommendHandler stores the returned list under that key, and -1
 * marks the top-level load.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.os.Message;

import com.qualarel.didi.client.common.http.ResponseListener;

class RecommendChildCallback implements ResponseListener {
    final RecommendFragment fragment;
    final int groupIndex;

    RecommendChildCallback(RecommendFragment fragment, int groupIndex) {
        this.fragment = fragment;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        Message msg = this.fragment.uiHandler.obtainMessage();
        msg.obj = response;
        msg.arg1 = groupIndex;
        this.fragment.uiHandler.sendMessage(msg);
    }
}
