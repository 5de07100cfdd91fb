/*
 * Copies the user's rank id and rank name from a user-info response into the application's stored
 * login info and saves it. Only an OK status changes anything and other statuses are ignored. If
 * the body or the data object fails to parse, the error is printed and the save is skipped.
 */
package com.qualarel.didi.client.appmode.my.my;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.login.MemberModel;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

class RankInfoCallback implements ResponseListener {
    final RankInfoUpdater owner;

    RankInfoCallback(RankInfoUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(ResponseListener.Response response) {
        try {
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    JsonWrapper data = new JsonWrapper(json.getObject("data"));
                    MemberModel model = ClientApplication.getInstance().getLoginInfo();
                    // Both fields are set before a single save, so they are stored together.
                    model.setRankId(data.getString("rankid"));
                    model.setRankname(data.getString("rankname"));
                    ClientApplication.getInstance().saveLoginInfo(model);
                    return;
                default:
                    return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
