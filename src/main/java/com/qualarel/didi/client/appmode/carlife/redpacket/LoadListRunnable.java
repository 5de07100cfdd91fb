/*
 * Runs on the UI thread after a successful list response and appends each entry of the data's list
 * array to the fragment's records as a RedBagBean. It then compares the server's page value with
 * the fragment's lastId to decide whether more pages exist, and advances lastId for the next load.
 * ResponseCallback posts it just before UpdateListRunnable, so the rows are already in records
 * when the adapter is refreshed.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import com.qualarel.didi.client.appmode.carlife._beans.RedBagBean;
import com.qualarel.didi.client.common.logging.LogUtil;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;

class LoadListRunnable implements Runnable {
    final ResponseCallback callback;
    final JsonWrapper data;

    LoadListRunnable(ResponseCallback responseCallback, JsonWrapper jsonWrapper) {

        callback = responseCallback;
        data = jsonWrapper;
    }

    @Override
    public void run() {
        JSONArray recordArray = data.getArray("list");
        // Without a list array nothing changes, including lastId and hasMore.
        if (recordArray != null) {
            for (int i = 0; i < recordArray.length(); i++) {
                RedBagBean bean = new RedBagBean();
                try {
                    // An entry that is not a JSON object throws here and is skipped, and the
                    // remaining entries still load.
                    JsonWrapper jso = new JsonWrapper(recordArray.getJSONObject(i));
                    bean.setId(jso.getString("id"));
                    bean.setTitle(jso.getString("title"));
                    bean.setType(jso.getString("type"));
                    bean.setProject(jso.getString("project"));
                    bean.setMoney(jso.getString("money"));
                    bean.setTimeOut(jso.getString("time_out"));
                    bean.setExpireTime(jso.getString("expire_time"));
                    bean.setBusinessname(jso.getString("businessname"));
                    bean.setPhoto(jso.getString("photo"));
                    bean.setFrom(jso.getString("from"));
                    callback.fragment.records.add(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String lastid = data.getString("page");
            LogUtil.debug("PromoteRecordFragment", "lastid :" + callback.fragment.lastId);
            LogUtil.debug("PromoteRecordFragment", "page:" + lastid);
            // Equal values end paging. Otherwise lastId is incremented: lastId "1" with page "3"
            // enables load-more and sets lastId to "2".
            if (callback.fragment.lastId.equals(lastid)) {
                callback.fragment.hasMore = false;
                callback.fragment.listView.setPullLoadEnable(false);
            } else {
                callback.fragment.hasMore = true;
                callback.fragment.listView.setPullLoadEnable(true);
                // lastId must hold an integer string, and the fragment only sets it to "1" or to a
                // value produced here.
                int last = Integer.valueOf(callback.fragment.lastId);
                callback.fragment.lastId = String.valueOf(last + 1);
            }
        }
    }
}
