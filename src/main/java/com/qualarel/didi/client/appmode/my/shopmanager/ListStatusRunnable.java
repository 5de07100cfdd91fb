/*
 * UI-thread step after a goods status request: the goodsId field is parsed as a number that
 * selects which toast to show and how to update the bean, and in every case the row at position is
 * then removed and the list redrawn.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ProductBean;
import com.qualarel.didi.client.common.views.TipsToast;

class ListStatusRunnable implements Runnable {
	final DeleteResponseListener holder;
	ListStatusRunnable(DeleteResponseListener holder){
		this.holder=holder;
	}
	@Override
	public void run() {
		// Integer.parseInt throws NumberFormatException for non-numeric text; any number other
		// than 1, 2 or 3 skips straight to the removal.
		switch (Integer.parseInt(holder.goodsId)) {
		case 1:
			TipsToast.showTips(holder.adapter.outer.context,  holder.adapter.outer.getResources().getString(R.string.shop_manage_list_del_suecuss), 0);
			break;
		case 2:// 下架成功
			TipsToast.showTips(holder.adapter.outer.context,  holder.adapter.outer.getResources().getString(R.string.shop_manage_list_down_suecuss) , 0);
			((ProductBean)holder.adapter.outer.beans.get(holder.position)).setSellPrice("1");
			holder.adapter.outer.managerActivity.updateOffline((ProductBean)holder.adapter.outer.beans.get(holder.position));
			break;
		case 3:// 上架成功
			TipsToast.showTips(holder.adapter.outer.context,  holder.adapter.outer.getResources().getString(R.string.shop_manage_list_up_suecuss) , 0);
			((ProductBean)holder.adapter.outer.beans.get(holder.position)).setSellPrice("0");
			holder.adapter.outer.managerActivity.updateOnline((ProductBean)holder.adapter.outer.beans.get(holder.position));
			break;
		default:
			break;
		}
		// Removal comes after the bean was passed on, so updateOffline or updateOnline still
		// receives it; refreshList then redraws without the row.
		holder.adapter.outer.beans.remove(holder.position);
		holder.adapter.outer.refreshList();
	}
}
