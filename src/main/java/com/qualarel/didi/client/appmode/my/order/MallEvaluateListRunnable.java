/*
 * Turns the evaluation response's data array into goods rows on the UI thread. Each entry becomes
 * a ServeListBean and also adds its goods id to contentList and a default hint to commentList.
 * After that, per-row image state is created and the adapter is refreshed.
 */
package com.qualarel.didi.client.appmode.my.order;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ServeListBean;
import com.qualarel.didi.client.common.utils.JsonWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MallEvaluateListRunnable implements Runnable {

	final JsonWrapper json;

	final MallEvaluateLoadHandler handler;

	MallEvaluateListRunnable(MallEvaluateLoadHandler handler, JsonWrapper json) {
		this.handler = handler;
		this.json = json;
	}

	@Override
	public void run() {
		JSONArray dataArray = json.getArray("data");
		List<ServeListBean> tempGoods = new ArrayList<>();
		for (int x = 0; x < dataArray.length(); x++) {
			// A JSONException skips only that entry; every field is read before anything is added,
			// so contentList, commentList and tempGoods stay the same length.
			try {
				ServeListBean goodbean = new ServeListBean();
				JSONObject o = dataArray.getJSONObject(x);
				goodbean.setGoods_id(o.getString("goods_id"));
				goodbean.setName(o.getString("name"));
				goodbean.setGoods_nums(o.getString("goods_nums"));
				goodbean.setImg(o.getString("img"));
				goodbean.setGoods_price(o.getString("goods_price"));
				handler.activity.contentList.add(o.getString("goods_id"));
				handler.activity.commentList.add(handler.activity.getResources().getString(R.string.pingjia_hint));
				tempGoods.add(goodbean);
				handler.activity.commentView.setVisibility(View.VISIBLE);
				handler.activity.emptyLayout.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		handler.activity.serveList.addAll(tempGoods);
		// Loops over the whole serveList, so with 3 rows, keys 0, 1 and 2 each get an empty flag
		// map and an empty image string.
		for (int i = 0; i < handler.activity.serveList.size(); i++) {

			ArrayList stars = new ArrayList<>();
			HashMap flags = new HashMap<>();
			handler.activity.imageLists.add(stars);
			handler.activity.imageStatusMap.put(i, flags);
			handler.activity.evaluateImageMap.put(i, "");
		}
		handler.activity.serveAdapter.notifyDataSetChanged();
	}
}
