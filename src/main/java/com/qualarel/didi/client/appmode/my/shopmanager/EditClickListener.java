/*
 * Opens the stock-edit dialog for one row. It extends the throttled listener, so rapid repeat taps
 * do not open several dialogs.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.view.View;

import com.qualarel.didi.client.appmode.my._beans.ProductBean;
import com.qualarel.didi.client.common.listener.ThrottledClickListener;

class EditClickListener extends ThrottledClickListener
{
	final GoodsManageFragment.GoodsAdapter	adapter;
	final int								position;
	final ProductBean						bean;

	EditClickListener(GoodsManageFragment.GoodsAdapter adapter, int position, ProductBean bean)
	{
		this.adapter = adapter;
		this.position = position;
		this.bean = bean;
	}

	@Override
	public void onSafeClick(View v)
	{
		// The share link is passed as the goods id and the bean's id as the number argument. This
		// matches the order the adapter's other listeners use for the same bean.
		adapter.showEditDialog(position, bean.getShareLink(), bean.getId());
	}
}
