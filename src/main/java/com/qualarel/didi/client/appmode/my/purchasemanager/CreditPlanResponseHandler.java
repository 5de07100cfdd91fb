/*
 * Turns the credit plan JSON reply into one CategoryBean for the Callback given to
 * CreditPlanManager, reusing the bean's generic fields for the credit values and its FieldOption
 * items for the log entries. The callback may be null, in which case a successful reply is parsed
 * and then dropped.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import java.util.ArrayList;

import com.qualarel.didi.client.appmode.my._beans.CategoryBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.listener.Callback;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status "1" means success; anything else sends the server's "info" to onError. After a JSON
 * error, onError receives the exception message.
 */
class CreditPlanResponseHandler implements ResponseListener {

    final CreditPlanManager manager;
    final Callback callback;

    CreditPlanResponseHandler(CreditPlanManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        try {
            JsonWrapper root = new JsonWrapper(new JSONObject(response.getJson()));
            String status = root.getString("status");
            if (status.equals("1")) {
                // Field mapping: credit_balance goes to title, available_balance to subtitle,
                // month to linkUrl, all to iconUrl and the data status to summary.
                CategoryBean credit = new CategoryBean();
                JsonWrapper data = new JsonWrapper(root.getObject("data"));
                credit.setTitle(data.getString("credit_balance"));
                credit.setSubtitle(data.getString("available_balance"));
                credit.setLinkUrl(data.getString("month"));
                credit.setIconUrl(data.getString("all"));
                credit.setSummary(data.getString("status"));
                JSONArray logs = data.getArray("log");
                ArrayList items = new ArrayList();
                // Each log entry becomes a FieldOption in the same order: id to name, status to
                // extra, lasttime to hint, money to value and name to label; an entry that is not
                // a JSON object throws, and onError gets the exception message instead of a
                // result.
                for (int i = 0; i < logs.length(); i++) {
                    JsonWrapper logItem = new JsonWrapper(logs.getJSONObject(i));
                    CategoryBean.FieldOption item = new CategoryBean.FieldOption();
                    item.setName(logItem.getString("id"));
                    item.setExtra(logItem.getString("status"));
                    item.setHint(logItem.getString("lasttime"));
                    item.setValue(logItem.getString("money"));
                    item.setLabel(logItem.getString("name"));
                    items.add(item);
                }
                credit.setItems(items);
                if (callback != null) {
                    callback.onResult(credit);
                }
            } else {
                if (callback != null) {
                    // Each reply leads to exactly one of onResult or onError.
                    callback.onError(root.getString("info"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }
}
