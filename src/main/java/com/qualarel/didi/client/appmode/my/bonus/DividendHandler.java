/*
 * Applies one page of the dividend list on the handler's thread. It reads tips, color and
 * quota_list from the data object and fills MyDividendNum.dividends with DividendItem entries,
 * clearing the list first only on page 1. It then refreshes the adapter, ends the list's refresh
 * state and decides whether load-more stays enabled.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

class DividendHandler extends Handler {
    final MyDividendNum activity;

    DividendHandler(MyDividendNum activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1 is the only code handled; DividendResponseCallback posts it together with the
            // response's data object.
            case 1:
                activity.titleLayout.setVisibility(View.VISIBLE);
                JSONObject obj = (JSONObject) msg.obj;
                if (activity.page == 1) {
                    activity.dividends.clear();
                }

                JSONArray arr = null;
                try {
                    activity.filterText = obj.getString("tips");
                    Logger.logDebug("jl",  activity.filterText);
                    activity.separator = obj.getString("color");
                    Logger.logDebug("jl", activity.separator);
                    activity.tipsText.setText(activity.filterText);
                    try{
                        // A color string that is null or cannot be parsed falls back to #ff5555,
                        // so a bad color does not abort the rest of the page.
                        activity.tipsText.setTextColor(Color.parseColor(activity.separator));	
					}catch(Exception e){
						activity.tipsText.setTextColor(Color.parseColor("#ff5555"));	
					}
                    arr = obj.getJSONArray("quota_list");
                    for (int i = 0; i < arr.length(); i++) {
                        // Items are appended in server order, after any items kept from earlier
                        // pages.
                        JsonWrapper jo = new JsonWrapper(arr.getJSONObject(i));
                        MyDividendNum.DividendItem dividend = activity.new DividendItem();
                        dividend.setDividendNum(jo.getString("id"));
                        dividend.setValidDays(jo.getString("avild_day"));
                        dividend.setTakeEffectTime(jo.getString("start_date"));
                        dividend.setUsedDays(jo.getString("surplus"));
                        dividend.setStatus(jo.getString("status"));
                        dividend.setMoney(jo.getString("get_money"));
                        activity.dividends.add(dividend);
                    }
                    activity.updateEmptyState();
                    activity.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    activity.loading = false;
                    activity.listView.stopRefresh();
                    activity.listView.stopLoadMore();
                }

                // Fewer than 15 rows means this was the last page, so 9 rows turn load-more off
                // and 15 keep it on. A failure before quota_list is read leaves arr null, which
                // also turns load-more off.
                if (arr == null || arr.length() < 15) {
                    activity.listView.setPullLoadEnable(false);
                } else {
                    activity.listView.setPullLoadEnable(true);
                }
                break;

            default:
                break;
        }
    }
}
