/*
 * Handler that turns a goods list response into rows for PurchaseGoodsFragment. On OK it hides the
 * loading view and maps each data entry to a PurchaseDetailBean. It appends these beans to
 * goodsList and enables pull-to-load only for a full page of 10. The other statuses switch the
 * fragment to its loading, toast or reconnect views. refreshList always runs last: it notifies the
 * adapter, updates the empty state and clears the loading flag.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.PurchaseDetailBean;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;
import com.qualarel.didi.client.common.views.TipsToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsListResponseHandler extends Handler {
    final PurchaseGoodsFragment fragment;

    GoodsListResponseHandler(PurchaseGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is the Response that GoodsListCallback put there; the cast happens before the
        // try, so it is not covered by the catch.
        ResponseListener.Response result = (ResponseListener.Response) msg.obj;
        try {
            // Parsing comes before the status switch, so a body that is not JSON skips every case
            // and only reaches refreshList.
            JsonWrapper json = new JsonWrapper(new JSONObject(result.getJson()));
            switch (result.getStatus()) {
                case OK:
                    fragment.hideContent();// 影藏加载的GIF动画
                    fragment.filterLayout.setVisibility(View.VISIBLE);
                    JSONArray dataArray = json.getArray("data");
                    List list = new ArrayList();
                    for (int i = 0; i < dataArray.length(); i++) {
                        // Each entry is parsed in its own try, so one bad entry is skipped and the
                        // rest of the page is still kept.
                        try {
                            JsonWrapper data = new JsonWrapper(dataArray.getJSONObject(i));
                            PurchaseDetailBean goods = new PurchaseDetailBean();
                            // The setters do not match the fields they store: id goes through
                            // setName, name through setPhone, and so on down the list. Any code
                            // that reads these beans has to use the same mapping.
                            goods.setName(data.getString("id"));
                            goods.setPhone(data.getString("name"));
                            goods.setStreet(data.getString("store_nums"));
                            goods.setCity(data.getString("sale"));
                            goods.setEmail(data.getString("sell_price"));
                            goods.setZipCode(data.getString("ad_img"));
                            goods.setCountry(data.getString("is_del"));
                            goods.setRegion(data.getString("onebrokerage"));
                            goods.setCompany(data.getString("twobrokerage"));
                            goods.setJob(data.getString("threebrokerage"));
                            goods.setRemark(data.getString("product_id"));
                            list.add(goods);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                    // New rows are appended, so page 2 extends page 1; the paths that restart at
                    // page 1 clear goodsList before loading.
                    fragment.goodsList.addAll(list);
                    // A page with fewer than 10 entries is treated as the last one: 7 entries turn
                    // pull-to-load off, while 10 leave it on. The count comes from the raw array,
                    // so skipped bad entries still count toward the 10.
                    if (dataArray.length() < 10) {
                        fragment.listView.setPullLoadEnable(false);
                    } else {
                        fragment.listView.setPullLoadEnable(true);
                    }
                    break;
                case FAILED:
                    // On FAILED no rows are added, and the loading view is shown again instead of
                    // the content.
                    fragment.showLoading();
                    fragment.filterLayout.setVisibility(View.VISIBLE);
                    break;
                case TIMEOUT:
                    fragment.hideContent();
                    fragment.filterLayout.setVisibility(View.VISIBLE);
                    TipsToast.showTips(fragment.manageActivity, (fragment.getResources().getString(R.string.network_time_out)),
                            Toast.LENGTH_SHORT);
                    break;
                case RECONNECT:
                    fragment.filterLayout.setVisibility(View.VISIBLE);
                    // RECONNECT and DISCONNECT are handled the same way: the filter bar stays
                    // visible and the reconnect view is shown.
                    fragment.showReconnect();
                    break;
                case DISCONNECT:
                    fragment.filterLayout.setVisibility(View.VISIBLE);
                    fragment.showReconnect();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Running refreshList in finally clears loading even after a JSON error, so refresh
            // and load-more can start again.
            fragment.refreshList();
        }
    }
}
