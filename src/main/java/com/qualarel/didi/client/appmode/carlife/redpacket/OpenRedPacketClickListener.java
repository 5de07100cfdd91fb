/*
 * Click handler for one card position: it looks up the RedBagBean at index in the adapter's list
 * and asks the dialog to receive it, passing on the view holder and the index.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

import com.qualarel.didi.client.appmode.carlife._beans.RedBagBean;

/**
 * 开启红包点击监听器
 * 
 */
class OpenRedPacketClickListener implements View.OnClickListener {

	final GetRedCardDialog.RedCardAdapter holder;
	final int index;
	final GetRedCardDialog.RedCardAdapter.ViewHolder item;

	OpenRedPacketClickListener(GetRedCardDialog.RedCardAdapter holder, int index,
			GetRedCardDialog.RedCardAdapter.ViewHolder viewHolder) {
		this.holder = holder;
		this.index = index;
		this.item = viewHolder;
	}

	@Override
	public void onClick(View v) {
		// index is fixed when the listener is created, so this gets whatever bean sits at that
		// position at click time.
		RedBagBean bean = holder.beans.get(index);
		holder.dialog.receiveRedBag(bean.getId(), item, index);
	}
}
