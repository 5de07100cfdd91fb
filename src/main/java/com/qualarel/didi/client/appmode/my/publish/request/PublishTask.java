package com.qualarel.didi.client.appmode.my.publish.request;

import com.qualarel.didi.client.appmode.my.my.PersonalRequest;
import com.qualarel.didi.client.common.http.CommonHttpURL;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.HashMap;

/**
 * The video-publishing calls: upload the cover picture, then post the video's title, address,
 * cover and length.
 */
public class PublishTask extends PersonalRequest {

    public PublishTask(ResponseListener listener) {
        super(listener);
    }

    public void uploadImage(byte[] bytes) {
        uploadImage("11", bytes);
    }

    public void submit(HashMap<String, String> params) {
        startPost(CommonHttpURL.server + "/api4/article/addVideo", params, false);
    }
}
