/*
 * Throttled handler for a goods row's preview button: it builds a goods page address carrying the
 * goods id and the logged-in user's id, then asks UrlRouter to open it in CommonNetWebview with
 * type 0 and the product's share image link.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.appmode.my.shopmanager.GoodsManageFragment.GoodsAdapter;

import android.view.View;

import com.qualarel.didi.client.ClientApplication;
import com.qualarel.didi.client.appmode.my._beans.ProductBean;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.web.webview.CommonNetWebview;
import com.qualarel.didi.client.web.webview.UrlRouter;

class PreviewClickListener extends ThrottledClickListener {
	final GoodsAdapter adapter;
	final ProductBean product;
	final String goodsId;
	PreviewClickListener(GoodsAdapter adapter,String goodsId,ProductBean product){
		this.adapter=adapter;
		this.goodsId=goodsId;
		this.product=product;
	}
	@Override
	public void onSafeClick(View v) {
		// goodsId and the user id are joined into the query string without encoding, so both must
		// hold only characters valid in a URL.
		String goodsLink = "http://www.shop.example/web/wechat/goodsmsg.html?goodsid="+goodsId+"&userid="
				+ClientApplication.getInstance().getLoginInfo().getUserId()
				;
		UrlRouter.startActivityWithType(goodsLink,0, product.getShareImgLink(), adapter.outer.context, CommonNetWebview.class);
	}
}
