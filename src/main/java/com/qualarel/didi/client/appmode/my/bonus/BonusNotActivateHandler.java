/*
 * Handles the reply to a dividend page load and rebuilds or extends the activity's item list, then
 * clears the refreshing flag that the list listener set. An OK reply flattens each entry of
 * order_data into a header row of type 0, followed by one row of type 1 for each order in its
 * order_list. RECONNECT reloads the same page. Any other status steps the page number back, so the
 * next load-more asks for that page again.
 */
package com.qualarel.didi.client.appmode.my.bonus;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.common.http.ResponseListener.Response;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分红--待激活
 *
 */
class BonusNotActivateHandler extends Handler
{
    final BonusNotActivate activity;

    BonusNotActivateHandler(BonusNotActivate bonusNotActivate)
    {
        activity=bonusNotActivate;
    }

    @Override
    public void handleMessage(Message message)
    {
        Response response=(Response)message.obj;
        try
        {
            JsonWrapper wrapper=new JsonWrapper(new JSONObject(response.getJson()));
            switch (response.getStatus())
            {
                case OK:
                    activity.orderLayout.setVisibility(View.VISIBLE);
                    // Page 1 means a refresh, so old rows are dropped; later pages append to them.
                    if (activity.page==1)activity.items.clear();
                    wrapper=new JsonWrapper(wrapper.getObject("data"));
                    activity.tips.setText(wrapper.getString("tips"));
                    // A missing or unparsable colour falls back to a fixed default, so the tips
                    // text still gets a colour.
                    try
                    {
                        activity.tips.setTextColor(Color.parseColor(wrapper.getString("color")));
                    }
                    catch (Exception e)
                    {
                        activity.tips.setTextColor(Color.parseColor("#ff5555"));
                        e.printStackTrace();
                    }
                    JSONArray data=wrapper.getArray("order_data");
                    //加入商品
                    for (int i=0;i<data.length();i++)
                    {
                        // A malformed entry is skipped on its own. Rows already added for it, such
                        // as its header, stay in the list.
                        try
                        {
                            JsonWrapper item=new JsonWrapper(data.getJSONObject(i));
                            BonusNotActivate.DividendItem dividendItem=activity .new DividendItem(0,item.getString("date"),item.getString("amount"),item.getString("wait_qouta"),"","","","");
                            activity.items.add(dividendItem);
                            //加入商品里的订单项
                            JSONArray itemArray=item.getArray("order_list");
                            for (int j=0;j<itemArray.length();j++)
                            {
                                JsonWrapper order=new JsonWrapper(itemArray.getJSONObject(j));
                                dividendItem=activity .new DividendItem(1,"","","","",order.getString("good_name"),order.getString("amount"),order.getString("pay_date"));
                                activity.items.add(dividendItem);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    activity.updateEmptyView();
                    activity.adapter.notifyDataSetChanged();
                    // Fewer than 15 entries marks the last page: 12 entries turn load-more off and
                    // 15 leave it on. The count is of order_data groups, not of the rows added.
                    if (data.length()<15)
                        activity.listView.setPullLoadEnable(false);
                    else activity.listView.setPullLoadEnable(true);
                    break;

                case RECONNECT:
                    activity.firstLoad=true;
                    activity.dataLoader.hideLoading();
                    activity.loadData();
                    break;

                default:
                    // Only pages above 1 are rolled back, so a failed refresh keeps the page at 1.
                    if (activity.page>1)
                        activity.page--;// 加载失败回退页码
                    break;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // This runs on every path, including a JSON parse failure, so the flag is always
            // cleared and the listener can start the next load.
            activity.refreshing=false;
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
        }
    }
}
