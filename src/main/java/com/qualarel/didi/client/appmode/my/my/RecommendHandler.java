/*
 * Applies referral responses to RecommendFragment on the handler's thread. An OK response sets the
 * totals, rebuilds groups from its rank array and stores its list array in childrenMap under the
 * message's arg1, whether the request was the top-level one or a group's. A RECONNECT response
 * reissues the top-level query. The adapter is notified once after groups change and again after
 * the children are stored.
 */
package com.qualarel.didi.client.appmode.my.my;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendHandler extends Handler {
    final RecommendFragment fragment;

    RecommendHandler(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        ResponseListener.Response response = (ResponseListener.Response) msg.obj;
        try {
            // The body is parsed before the status check, so unparseable JSON on any status is
            // only printed.
            JsonWrapper json = new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus()) {
                case OK:
                    // A detached fragment has no activity or resources to use, so the OK result is
                    // dropped.
                    if (this.fragment.getActivity() != null) {
                        this.fragment.recommendLayout.setVisibility(View.VISIBLE);
                        JsonWrapper dataJson = new JsonWrapper(json.getObject("data"));
                        this.fragment.totalNumView.setText(dataJson.getString("total"));
                        // rankType "1" and "2" pick different templates for the total; any other
                        // value leaves totalTxView's text unchanged.
                        if (this.fragment.rankType.equals("1")) {
                            String temp = this.fragment.getResources().getString(R.string.personal_info_mydirectfragment_num);
                            // The total string is the only format argument, after a leading space.
                            this.fragment.totalTxView.setText(String.format(" " + temp, new Object[]{dataJson.getString("total")}));
                        } else if (this.fragment.rankType.equals("2")) {
                            String temp = this.fragment.getResources().getString(R.string.personal_info_myindirectfragment_num);
                            this.fragment.totalTxView.setText(String.format(" " + temp, new Object[]{dataJson.getString("total")}));
                        }
                        JSONArray rankArray = dataJson.getArray("rank");
                        // Groups are cleared first, so every OK reply replaces the ranks with its
                        // own rank array; an entry that fails to parse is skipped.
                        this.fragment.groups.clear();
                        for (int i = 0; i < rankArray.length(); i++) {
                            try {
                                JsonWrapper rankItemJson = new JsonWrapper(rankArray.getJSONObject(i));
                                RecommendFragment.RankItem item = this.fragment.new RankItem();
                                item.setRankId(rankItemJson.getString("rankid"));
                                item.setRankName(rankItemJson.getString("rankname"));
                                item.setCount(rankItemJson.getString("count"));
                                item.setPhoto(rankItemJson.getString("photo"));
                                if (rankItemJson.getString("photo") != null || rankItemJson.getString("photo") != "") {
                                    item.setPhoto(rankItemJson.getString("photo"));
                                    this.fragment.groups.add(item);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        this.fragment.adapter.notifyDataSetChanged();
                        JSONArray listArray = dataJson.getArray("list");
                        // A new list is made for each reply, so the entry put in childrenMap is
                        // not shared with another group.
                        List<RecommendFragment.RankItem> list = new ArrayList();
                        list.clear();
                        for (int i = 0; i < listArray.length(); i++) {
                            try {
                                JsonWrapper rankItemJson = new JsonWrapper(listArray.getJSONObject(i));
                                RecommendFragment.RankItem rItem = this.fragment.new RankItem();
                                rItem.setNickname(rankItemJson.getString("nickname"));
                                rItem.setRegTime(rankItemJson.getString("regtime"));
                                rItem.setPhoto(rankItemJson.getString("photo"));
                                if (rankItemJson.getString("photo") != null || rankItemJson.getString("photo") != "") {
                                    rItem.setPhoto(rankItemJson.getString("photo"));
                                    list.add(rItem);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // msg.arg1 is the group index from RecommendChildCallback. The top-level
                        // load stores its list under -1, which no group position has, so
                        // getChildrenCount never reads it.
                        this.fragment.childrenMap.put(msg.arg1, list);
                        this.fragment.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                case RECONNECT:
                    // Hides the loader's progress and asks again on the same rankLoader, with an
                    // empty rank id, the fragment's rankType and the header view.
                    this.fragment.rankLoader.hideLoading();
                    this.fragment.rankLoader.loadReferral("", this.fragment.rankType, this.fragment.headerView);
                    return;
                default:
                    return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
