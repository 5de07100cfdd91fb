package com.qualarel.didi.client.appmode.my.trunk;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ShareInfo;
import com.qualarel.didi.client.appmode.my._beans.TrunkInfo;
import com.qualarel.didi.client.appmode.my._beans.TrunkResult;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import java.util.Map;

/**
 * The trunk calls: the user's trunk status, opening and choosing a trunk, a trunk's page and its
 * link.
 */
public class TrunkApi extends DataRequester {

    private static final Parser SHARE = new Parser() {
        public Object parse(Object data) {
            return ShareInfo.parse(object(data));
        }
    };

    public TrunkApi(Activity activity) {
        super(activity);
    }

    public void getTrunkStatus(Map params, View loading, boolean showProgress, ResultCallback<TrunkResult> callback) {
        post("trunk/status", params, loading, showProgress, new Parser() {
            public Object parse(Object data) {
                return TrunkResult.parse(object(data));
            }
        }, null, callback);
    }

    public void openTrunk(Map params, View loading, boolean showProgress, ResultCallback<ShareInfo> callback) {
        post("trunk/open", params, loading, showProgress, SHARE, null, callback);
    }

    public void selectTrunk(Map params, View loading, boolean showProgress, ResultCallback callback) {
        post("trunk/select", params, loading, showProgress, MESSAGE, null, callback);
    }

    public void saveTrunkLink(Map params, View loading, boolean showProgress, ResultCallback<ShareInfo> callback) {
        post("trunk/saveLink", params, loading, showProgress, SHARE, null, callback);
    }

    public void getTrunkInfo(Map params, ResultCallback<TrunkInfo> callback) {
        post("trunk/info", params, null, new Parser() {
            public Object parse(Object data) {
                return TrunkInfo.parse(object(data));
            }
        }, null, callback);
    }
}
