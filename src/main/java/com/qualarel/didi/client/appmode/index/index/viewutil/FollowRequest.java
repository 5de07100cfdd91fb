/*
 * Builds form parameters for the share-list, share-click, circle-homepage and note-list calls and
 * posts each to a fixed endpoint through the HttpRequester base, which reports results to the
 * listener given to the constructor. The logged-in member, when there is one, supplies the user id
 * for the list requests.
 */
package com.qualarel.didi.client.appmode.index.index.viewutil;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.base.HttpRequester;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;

import java.util.HashMap;
import java.util.Map;

public class FollowRequest extends HttpRequester {
    public FollowRequest(ResponseListener listener) {
        super(listener);
    }

    public void requestShareLists(String page) {
        Map<String, String> params = new HashMap<String, String>();
        MemberModel model = ClientApplication.getInstance().getLoginInfo();
        // When nobody is logged in, the userid key is left out entirely and only the page is
        // posted.
        if (ClientApplication.getInstance().getLoginInfo() != null) {
            params.put("userid", model.getUserId());
        }
        params.put("page", page);
        String url = "http://www.app-server.example/gold/index/getShareLists";
        startPost(url, params, false);
    }

    public void clickShare(String shareid, String userId, boolean isCancel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", shareid);
        params.put("userid", userId);
        // The action key is present only for a cancel; otherwise the request carries just id and
        // userid.
        if (isCancel) {
            params.put("action", "cancel");
        }
        String url = "http://www.app-server.example/gold/index/cilckShare";
        startPost(url, params, true);
    }

    public void requestCircleHome(String otheruerid) {
        Map<String, String> params = new HashMap<String, String>();
        // Uses the id passed in rather than the logged-in member, so any user's homepage can be
        // requested.
        params.put("userid", otheruerid);
        String url = "http://www.app-server.example/gold/circle/homepage";
        startPost(url, params, false);
    }

    public void requestNoteList(String page) {
        MemberModel model = ClientApplication.getInstance().getLoginInfo();
        String userId = "";
        // Without a logged-in member, mid is still posted, with userId left at its initial empty
        // value instead of being omitted.
        if (model != null)
            userId = model.getUserId();

        Map<String, String> params = new HashMap<String, String>();
        params.put("mid", userId);
        params.put("type", "1");
        params.put("page", page);

        String url = "http://www.app-server.example/Gold/note/getLists?";
        startPost(url, params, false);
    }
}
