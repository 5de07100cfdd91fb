/*
 * Applies a page of product JSON to the picker screen on the handler's thread. A message whose
 * arg1 is 1 carries a JSONArray in obj; each object becomes a ProductBean appended to the owner's
 * list, and page 1 first clears it. Afterwards it refreshes the empty state and adapter, stops
 * both pull gestures, clears the isRequesting flag that PullRefreshListener sets, and decides from
 * the page size whether more can be loaded.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ProductBean;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MerchandiseListHandler extends Handler{
    final PersonalAddMerchandise owner;
    MerchandiseListHandler(PersonalAddMerchandise owner){this.owner=owner;}
    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                owner.allLayout.setVisibility(View.VISIBLE);
                JSONArray array = (JSONArray) msg.obj;
                JSONObject object;

                // Only the first page replaces the list and later pages append, so page must
                // already hold the requested page number when the response arrives.
                if (owner.page == 1) {
                    owner.merchandiseList.clear();
                }
                Logger.logDebug("PersonalAddMerchandise", ">>" + array.length());
                try {
                    for (int index = 0; index < array.length(); index++) {
                        object = array.getJSONObject(index);
                        JsonWrapper ja = new JsonWrapper(object);
                        ProductBean item = new ProductBean();
                        Logger.logDebug("PersonalAddMerchandise", ">>" + ja.toString());
                        // JSON keys go into bean fields as mapped below, e.g. "name" into
                        // shareImgLink, "ad_img" into shareDesc and "sell_price" into isDel;
                        // NoteItemFactory reads those same fields back as product text, image and
                        // price.
                        item.setShareLink(ja.getString("id"));
                        item.setShareImgLink(ja.getString("name"));
                        Logger.logDebug("PersonalAddMerchandise", ">>" + ja.getString("name"));
                        item.setShareDesc(ja.getString("ad_img"));
                        Logger.logDebug("PersonalAddMerchandise", "图片地址"+ ja.getString("ad_img"));
                        item.setIsDel(ja.getString("sell_price"));
                        item.setDescription(ja.getString("store_nums"));
                        item.setId(ja.getString("sale"));
                        item.setName(ja.getString("up_time"));
                        owner.merchandiseList.add(item);
                    }
                    Logger.logDebug("jl", "merchandiseBeans   :" + owner.merchandiseList.size());
                    owner.refreshEmptyState();
                    owner.merchandiseAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    owner.isRequesting = false;
                    owner.listView.stopRefresh();
                    owner.listView.stopLoadMore();
                }

                // A page shorter than 10 is taken as the last: 7 items turn load-more off, while
                // exactly 10 keep it on.
                if (array.length() < 10) {
                    owner.listView.setPullLoadEnable(false);
                } else {
                    owner.listView.setPullLoadEnable(true);
                }
                break;
            default:
                break;
        }
    }
}
