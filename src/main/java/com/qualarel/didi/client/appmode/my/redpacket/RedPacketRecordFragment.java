package com.qualarel.didi.client.appmode.my.redpacket;

import android.content.Context;

import com.qualarel.didi.client.appmode.carlife.redpacket.PromoteRecordFragment;
import com.qualarel.didi.client.common.listener.ResultListener;

/**
 * 推广记录的红包页：全部（"0"）红包记录。本页没有别的红包分页要同步，删除后的回调不需再做什么
 */
public class RedPacketRecordFragment extends PromoteRecordFragment {

    public RedPacketRecordFragment() {
        super(null, "0", new ResultListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(String info, String data) {
            }
        }, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
