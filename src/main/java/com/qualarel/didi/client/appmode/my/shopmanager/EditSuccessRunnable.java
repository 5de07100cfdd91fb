/*
 * Runs on the UI thread after a successful edit: it writes the goods id back into the bean at the
 * stored row, refreshes the list, shows a toast and closes the edit dialog.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import com.qualarel.didi.client.R;
import com.qualarel.didi.client.appmode.my._beans.ProductBean;
import com.qualarel.didi.client.common.views.TipsToast;

class EditSuccessRunnable implements Runnable {
	final EditResultCallback callback;
	EditSuccessRunnable(EditResultCallback callback){
		this.callback=callback;
	}
	@Override
	public void run() {
		((ProductBean)callback.adapter.outer.beans.get(callback.position)).setId(callback.goodsId);
		callback.adapter.outer.refreshList();
		TipsToast.showTips(callback.adapter.outer.context,  callback.adapter.outer.getResources().getString(R.string.shop_manage_list_item_edit), 0);
		callback.adapter.outer.editDialog.dismiss(); 
	}
}
