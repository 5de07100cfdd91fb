package com.qualarel.didi.client.appmode.my.my;

import android.app.Activity;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.RankItem;
import com.qualarel.didi.client.appmode.my.request.DataRequester;
import com.qualarel.didi.client.appmode.sendgift.callback.ResultCallback;

import java.util.List;

import org.json.JSONArray;

/**
 * A convoy's combat-power (战力) ranking.
 */
public class RankPresenter extends DataRequester {

    public RankPresenter(Activity activity) {
        super(activity);
    }

    public void fetch(View loading, ResultCallback<List<RankItem>> callback, String teamId) {
        fetch(loading, callback, teamId, 1);
    }

    public void fetch(View loading, ResultCallback<List<RankItem>> callback, String teamId, int page) {
        post("team/rank", params("tid", teamId, "page", String.valueOf(page)), loading, new Parser() {
            public Object parse(Object data) {
                return RankItem.parseList(data instanceof JSONArray ? (JSONArray) data : new JSONArray());
            }
        }, null, callback);
    }
}
