/*
 * Applies a loaded page of goods to HotGoods. A what=1 message carries the response data object,
 * which is parsed into goodsBean. Its products are appended to the shared goods list, and then the
 * adapter is updated. Other message codes are ignored.
 */
package com.qualarel.didi.client.appmode.carlife.hotgoods;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

import com.qualarel.didi.client.appmode.carlife._beans.GoodsBean;
import com.qualarel.didi.client.appmode.carlife._beans.Products;
import com.qualarel.didi.client.common.logging.Logger;

class GoodsListHandler extends Handler {

	final HotGoods goods;

	GoodsListHandler(HotGoods goods) {
		this.goods = goods;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			JSONObject obj = (JSONObject) message.obj;
			goods.goodsBean = GoodsBean.parse(obj);
			// The filter popup is built from the first successful response only; later pages reuse
			// it.
			if (goods.filterPopup == null) {
				goods.filterPopup = new FilterPopupWindow(goods, goods, goods.goodsBean, goods.brandIds, goods.categoryIds, goods.modelIds);
			}

			ArrayList<Products> products = goods.goodsBean.getProducts();
			if (products != null) {
				goods.goods.addAll(products);
				// A full page of 10 means more pages may follow
				if (products.size() == 10) {
					goods.page += 1;
					goods.goodsList.setPullLoadEnable(true);
				} else {
					goods.goodsList.setPullLoadEnable(false);
				}
			}
			goods.updateAdapter();
			Logger.logDebug(goods.TAG, "数据已加载完");
			break;
		default:
			break;
		}
	}
}
