/*
 * Handler that applies a ranking response to a BonusRank screen. RankResponseForwarder sends each
 * response here as msg.obj. On OK each data element becomes a RankItem: page 1 replaces the
 * earlier rows and later pages append. RECONNECT hides the loader and reloads. The finally block
 * clears refreshing and stops both list animations in every case, which lets RankPullListener
 * accept the next pull.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RankMessageHandler extends Handler {

    final BonusRank rank;

    RankMessageHandler(BonusRank rank){
        this.rank = rank;
    }
    @Override
    public void handleMessage(Message msg) {

        // msg.obj must be a Response, which RankResponseForwarder puts there with what 0.
        ResponseListener.Response response = (ResponseListener.Response) msg.obj;
        JsonWrapper json;
        try {
            json = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    rank.rankLayout.setVisibility(View.VISIBLE);
                    // The list is cleared only once an OK page 1 arrives, so a failed refresh
                    // keeps the old rows.
                    if (rank.page == 1) {
                        rank.items.clear();
                    }
                    JSONArray array = json.getArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        // A bad element is skipped on its own, so one malformed entry does not
                        // drop the rest of the page.
                        try {
                            JsonWrapper wrapper;
                            wrapper = new JsonWrapper(array.getJSONObject(i));
                            BonusRank.RankItem rankItem = rank.new RankItem();
                            rankItem.setUserId(wrapper.getString("user_id"));
                            rankItem.setAvatar(wrapper.getString("photo"));
                            rankItem.setNickname(wrapper.getString("nickname"));
                            rankItem.setAmount(wrapper.getString("total"));
                            rankItem.setExtra(wrapper.getString("sex"));
                            rankItem.setTime(wrapper.getString("receive_time"));
                            // Rank is 0-based across pages of 20: on page 2, index 3 gives
                            // (2-1)*20+3 = 23.
                            rankItem.setRank((rank.page - 1) * 20 + i);
                            rank.items.add(rankItem);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    rank.updateEmptyView();
                    rank.adapter.notifyDataSetChanged();
                    // A page shorter than 20 is the last one, so load-more is turned off. Exactly
                    // 20 keeps it on.
                    if (array.length() < 20) {
                        rank.listView.setPullLoadEnable(false);
                    } else {
                        rank.listView.setPullLoadEnable(true);
                    }
                    break;

                // Statuses other than OK and RECONNECT only reach the finally block.
                case RECONNECT:
                    rank.dataLoader.hideLoading();
                    rank.loadData(true);
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }finally {
            rank.refreshing = false;
            rank.listView.stopLoadMore();
            rank.listView.stopRefresh();

        }
    }
}
