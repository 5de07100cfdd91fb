/*
 * Throttled handler for a goods row's share button: when the fragment's type is "1" it only shows
 * a hint toast; otherwise it builds a ShareManager anchored at the tapped view, offers WeChat and
 * WeChat Moments, and shows the product's details.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.appmode.my.shopmanager.GoodsManageFragment.GoodsAdapter;

import android.view.View;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ProductBean;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;
import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;
import com.qualarel.didi.client.common.views.TipsToast;

import java.util.ArrayList;
import java.util.List;

class ShareClickListener2 extends ThrottledClickListener {
	final GoodsAdapter adapter;
	final ProductBean product;
	ShareClickListener2(GoodsAdapter adapter,ProductBean product){
		this.adapter=adapter;
		this.product=product;
	}
	@Override
	public void onSafeClick(View v) {
		if("1".equals(adapter.outer.type)){
	      TipsToast.showTips(adapter.outer.context, adapter.outer.getResources().getString(R.string.shop_manage_list_up_sharehint),0);
	    	return;
	    }
		// The new manager replaces any earlier one in the fragment's shareHelper field, so the
		// fragment holds only the most recent one.
		adapter.outer.shareHelper = new ShareManager(adapter.outer.managerActivity, v);
		List shareitemlist = new ArrayList<>();
		shareitemlist.add(new ShareWechat());
		shareitemlist.add(new ShareWechatMoments());
		adapter.outer.shareHelper.setShareItems(shareitemlist);
		// show takes sale, store count, extra info and image by position; swapping arguments
		// changes what the share panel carries.
		adapter.outer.shareHelper.show(  product.getSale(), product.getStoreNums(),product.getExtraInfo(), product.getImg());
	}
}
