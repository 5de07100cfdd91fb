package com.qualarel.didi.client.web.request;

import android.view.View;

import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.CommonHttpURL;
import com.qualarel.didi.client.common.http.ResponseListener;

import java.util.Map;

/**
 * Asks the server for the state of one task (userid, nid) for the task web page.
 */
public class WebRequest extends HttpRequester {

    public WebRequest(ResponseListener listener) {
        super(listener);
    }

    public void load(Map params, View loadingView, boolean showProgress) {
        // STAND-IN path: no file names the task-status endpoint.
        startPost(CommonHttpURL.server + "/api4/task/status", params, showProgress, loadingView);
    }
}
