/*
 * On an OK response, reads GOODS_SALE from the data object into HotGoods.saleThreshold. Every
 * other status leaves it untouched.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.utils.JsonWrapper;

class GoodsSaleCallback2 implements ResponseListener{

	final HotGoods goods;

	GoodsSaleCallback2(HotGoods goods) {
		this.goods = goods;
	}

	@Override
	public void onResponse(ResponseListener.Response response) {
		try {
			JsonWrapper jsonWrapper = new JsonWrapper(new JSONObject(
					response.getJson()));
			response.getInfo();
			switch (response.getStatus()) {
			case OK:
				JSONObject obj = jsonWrapper.getObject("data");
				try {
					// A missing GOODS_SALE key throws JSONException, which is only printed, so
					// saleThreshold keeps its old value.
					goods.saleThreshold = obj.getString("GOODS_SALE");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
