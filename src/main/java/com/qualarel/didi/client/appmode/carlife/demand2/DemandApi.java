/*
 * Demand endpoint wrapper for the demand2 screens. The like, release and nearby-demand calls post
 * a map through startPost. uploadVoice sends an audio file through startVoiceUpload instead.
 * Replies go to the listener given at construction.
 */
package com.qualarel.didi.client.appmode.carlife.demand2;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.NetRecordLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 需求相关
 */
public class DemandApi extends HttpRequester {

    public DemandApi(ResponseListener listener) {
        super(listener);
    }


    //点赞
    public void likeDemand(HashMap map, boolean showLoading) {
        startPost("http://www.autoservice.example/api4/demand/zan", map, showLoading);
    }


    public void uploadVoice(String filePath, String fileName, boolean showLoading) {
        // startVoiceUpload takes no loading flag or parameter map, so both are set on the
        // requester before the upload starts.
        setShowProgress(showLoading);
        setParams(new HashMap());
        NetRecordLogger.skipNetRecord("postVoice method start process");
        // The content-type argument already ends with two CRLF pairs and is passed through as
        // given.
        startVoiceUpload("http://www.autoservice.example/api4/public/uploadvoice", filePath, fileName, "audio/amr\r\n\r\n");

    }

    public void releaseDemand(Map params, boolean showLoading) {
        startPost("http://www.autoservice.example/api4/demand/release", params, showLoading);
    }

    /**
     * 获取附近需求
     */
    public void nearDemands(HashMap params, boolean loading) {
        // The caller's map is posted as given, with no parameters added.
        startPost("http://www.autoservice.example/api4/demand/near", params, loading);
    }
}
