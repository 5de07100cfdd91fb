/*
 * Click handler that routes a card by its bean's from value: any value other than "3" opens the
 * merchant detail with the bean's mid and id, and "3" receives the packet directly through the
 * dialog.
 */
package com.qualarel.didi.client.appmode.carlife.redpacket;

import android.view.View;

import com.qualarel.didi.client.appmode.carlife._beans.RedBagBean;
import com.qualarel.didi.client.common.DebugLog;

/**
 * 根据红包类型监听事件
 * 
 */
class RedPacketTypeClickListener implements View.OnClickListener {

	final GetRedCardDialog.RedCardAdapter holder;
	final int index;
	final GetRedCardDialog.RedCardAdapter.ViewHolder item;

	RedPacketTypeClickListener(GetRedCardDialog.RedCardAdapter holder, int index,
			GetRedCardDialog.RedCardAdapter.ViewHolder viewHolder) {
		this.holder = holder;
		this.index = index;
		this.item = viewHolder;
	}

	@Override
	public void onClick(View v) {
		RedBagBean bean = holder.beans.get(index);

		// 商家红包
		if (!"3".equals(bean.getFrom())) {
			DebugLog.logDebug(GetRedCardDialog.TAG, "商户现金红包");
			// The cash layout is disabled before the merchant detail opens, which blocks repeat
			// taps on it.
			item.xjhbLayout.setEnabled(false);
			holder.dialog.openMerchantDetail(
					holder.beans.get(index).getMid(), holder.beans
							.get(index).getId());
		} else { // 平台红包
			DebugLog.logDebug(GetRedCardDialog.TAG, "平台现金红包");
			holder.dialog.receiveRedBag(bean.getId(), item,
					index);
		}
	}
}
