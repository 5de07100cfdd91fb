/*
 * Receives the goods-list response and routes it by status. On OK, the "data" object is sent to
 * HotGoods' handler as a what=1 message, so parsing happens on the handler's thread. FAILED sends
 * an empty what=0 message. RECONNECT re-issues the request with the stored constructor arguments.
 * DISCONNECT and TIMEOUT show a network-error tip on the UI thread.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.logging.Logger;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class GoodsListCallback implements ResponseListener{

	final HotGoods goods;

	final String keyword;

	final String brand;

	final String category;

	final String sortField;

	final String sortOrder;

	final int page;

	final String type;

	GoodsListCallback(HotGoods goods, String keyword,
			String brand, String category, String sortField,
			String sortOrder, int page, String type) {
		this.goods = goods;
		this.keyword = keyword;
		this.brand = brand;
		this.category = category;
		this.sortField = sortField;
		this.sortOrder = sortOrder;
		this.page = page;
		this.type = type;
	}

	@Override
	public void onResponse(ResponseListener.Response response) {
		// A body that is not valid JSON throws before the switch. The exception is only printed,
		// so no message is sent and no toast is shown.
		try {
			JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(
					response.getJson()));
			Logger.logDebug(this.goods.TAG,
					"热门商品列表数据=" + response.getJson());

			String info = response.getInfo();

			switch (response.getStatus()) {
			case OK:
				Message msg = this.goods.handler.obtainMessage();
				msg.what = 1;
				msg.obj = jsonWrapper.getObject("data");
				this.goods.handler.sendMessage(msg);
				break;

			case FAILED:
				// The handler has no case for what 0, so this message changes nothing in the list.
				Message msg2 = this.goods.handler.obtainMessage(0);
				this.goods.handler.sendMessage(msg2);
				Logger.logDebug(this.goods.TAG, "info=" + info);
				break;
			case RECONNECT:
				this.goods.useAnchorView = true;
				this.goods.requestGoods(this.keyword, this.brand, this.category, this.sortField, this.sortOrder, this.page, this.type);
				break;
			case DISCONNECT:
				this.goods.runOnUiThread(new ShowDisconnectToastRunnable(this));
				break;
			case TIMEOUT:
				this.goods.runOnUiThread(new ShowTimeoutToastRunnable(this));
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
