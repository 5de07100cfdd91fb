/*
 * Runnable that applies a goods detail response to the views of PurchaseGoodsDetailActivity. It
 * parses the response JSON first. On OK it fills in the name, prices, shipping text, vendor, logo,
 * brand and phone, collects image paths into detailItems for the banner, renders the detail body
 * and then reveals the scroll view. On RECONNECT it resets the requester and fetches the data
 * again. Other statuses do nothing. Because it changes views directly, it has to run on the UI
 * thread.
 */
package com.qualarel.didi.client.appmode.my.purchasemanager;

import android.view.View;
import android.widget.LinearLayout;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsDetailLoadTask implements Runnable {
    final PurchaseGoodsDetailActivity activity;
    final ResponseListener.Response result;

    GoodsDetailLoadTask(PurchaseGoodsDetailActivity activity, ResponseListener.Response result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // The body is parsed before the status is checked, so a non-JSON body on any status
            // goes straight to the catch.
            JsonWrapper json = new JsonWrapper(new JSONObject(result.getJson()));
            switch (result.getStatus()) {
                case OK:
                    JSONObject info = json.getObject("data");
                    activity.nameView.setText(info.getString("name"));
                    // The yuan sign is prefixed to the raw price string; for example, "12.50"
                    // shows as ￥12.50.
                    activity.priceView.setText("￥"+info.getString("price"));
                    // Only a closing parenthesis is added after original_price; any opening text
                    // comes from priceLabel.
                    activity.adPriceView.setText(activity.priceLabel+info.getString("original_price")+")");
                    // A free_ship of "0" means postage is charged. With postage_add 2 and
                    // ship_price_add 5, the text says postage rises by 5 yuan for every 2 more
                    // items. Any other value shows the free-shipping string.
                    if ("0".equals(info.getString("free_ship"))) {
                        activity.yunFeeView.setText("每增加:"+info.getString("postage_add")+"件,邮费增加"+info.getString("ship_price_add")+"元");
                    } else {
                        activity.yunFeeView.setText(activity.getResources().getString(R.string.goods_detail_baoyou));
                    }
                    activity.vendorView.setText(activity.getResources().getString(R.string.goods_detail_gongyingshang) + info.getString("suppliername"));
                    activity.nameView.setText(info.getString("name"));
                    activity.imageLoader.displayImage(info.getString("logo"), activity.logoView);
                    activity.brandView.setText(activity.getResources().getString(R.string.goods_detail_pinpai) + info.getString("brand"));
                    activity.telView.setText(activity.getResources().getString(R.string.goods_detail_lianxi) + info.getString("mobile"));
                    JSONArray picArray = info.getJSONArray("images");
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(15, 15);
                    param.setMargins(2, 0, 2, 0);
                    // Paths are appended to detailItems, which is not cleared first.
                    for(int i=0;i<picArray.length();i++){
                        JSONObject jsonObject = picArray.getJSONObject(i);
                        String path = jsonObject.getString("path");
                        activity.detailItems.add(path);
                    }
                    // The banner and its tap handler are set up only when at least one image path
                    // was collected.
                    if (activity.detailItems.size() > 0) {
                        activity.adLayout.setViewUrls(activity.detailItems);
                        activity.adLayout.setOnBannerItemClickListener(new DetailBannerClickListener(this));
                    }
                    // goodsType 0 renders the detail in mode 0 and hides the buy button; any other
                    // type renders in mode 1 and shows the button.
                    if (activity.goodsType == 0) {
                        activity.renderContent(info.getString("detail"), 0);
                        activity.buyButton.setVisibility(View.GONE);
                    } else {
                        activity.renderContent(info.getString("detail"), 1);
                        activity.buyButton.setVisibility(View.VISIBLE);
                    }
                    // This is reached only after every field above has been read, so a missing key
                    // earlier leaves the scroll view hidden.
                    activity.scrollView.setVisibility(View.VISIBLE);
                    break;
                case RECONNECT:
                    // The requester is reset before getNetData sends the request again.
                    activity.dataRequester.reset();
                    activity.getNetData(activity.titleLayout);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // A missing key or bad JSON is only logged, and views set before the failure keep
            // their new values.
            e.printStackTrace();
        }
    }
}
