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

	/**
	 * Keeps the request arguments so that RECONNECT can send the same request again, with the same
	 * page and type.
	 */
	GoodsListCallback(HotGoods paramHotGoods, String paramString1,
			String paramString2, String paramString3, String paramString4,
			String paramString5, int paramInt, String paramString6) {
		this.goods = paramHotGoods;
		this.keyword = paramString1;
		this.brand = paramString2;
		this.category = paramString3;
		this.sortField = paramString4;
		this.sortOrder = paramString5;
		this.page = paramInt;
		this.type = paramString6;
	}

	@Override
	public void onResponse(ResponseListener.Response paramResponse) {
		// A body that is not JSON is only logged, and no status branch runs.
		try {
			JsonWrapper localJSONWraper = new JsonWrapper(new JSONObject(
					paramResponse.getJson()));
			Logger.logDebug(this.goods.TAG,
					"热门商品列表数据=" + paramResponse.getJson());

			String info = paramResponse.getInfo();

			// Results reach the UI through the handler or runOnUiThread, never directly from this
			// method.
			switch (paramResponse.getStatus()) {
			case OK:
				Message msg = this.goods.handler.obtainMessage();
				msg.what = 1;
				msg.obj = localJSONWraper.getObject("data");
				this.goods.handler.sendMessage(msg);
				break;

			case FAILED:
				// The handler has no branch for what 0.
				Message msg2 = this.goods.handler.obtainMessage(0);
				this.goods.handler.sendMessage(msg2);
				Logger.logDebug(this.goods.TAG, "info=" + info);
				break;
			// Repeats the request with the stored arguments, including the page it was for.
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
