/*
 * Runnable that only shows the down-success toast through the adapter's fragment context and
 * resources; it changes no bean and leaves the list as it is.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.common.views.TipsToast;

class ShowDownSuccessRunnable implements Runnable {
	final DeleteResponseListener holder;
	ShowDownSuccessRunnable(DeleteResponseListener holder){
		this.holder=holder;
	}
	@Override
	public void run() {
		TipsToast.showTips(holder.adapter.outer.context, holder.adapter.outer.getResources().getString(R.string.shop_manage_list_down_suecuss), 0);
	}
}
