/*
 * Runs the share once the user confirms the notice dialog. It reads the share title, description,
 * image and link from the first serve entry of the clicked order and shows them through a fresh
 * ShareManager offering ShareWechat and ShareWechatMoments; cancelling does nothing.
 */
package com.qualarel.didi.client.appmode.my.adapters;

import android.text.TextUtils;
import android.view.View;

import com.qualarel.didi.client.common.share.ShareManager;
import com.qualarel.didi.client.common.share.ShareWechat;
import com.qualarel.didi.client.common.share.ShareWechatMoments;
import com.qualarel.didi.client.common.views.RemindDialog;

import java.util.ArrayList;
import java.util.List;

class ShareNoticeListener implements RemindDialog.RemindDialogListener {

	final ShareClickListener clickListener;
	final View view;

	ShareNoticeListener(ShareClickListener clickListener, View view) {
		this.clickListener = clickListener;
		this.view = view;
	}

	@Override
	public void onConfirm() {
		// A new ShareManager anchored to the clicked view replaces adapter.shareHelper on every
		// confirm.
		clickListener.adapter.shareHelper = new ShareManager(clickListener.adapter.activity, this.view);
		List shareItems = new ArrayList();
		shareItems.add(new ShareWechat());
		shareItems.add(new ShareWechatMoments());

		clickListener.adapter.shareHelper.setShareItems(shareItems);

		// The order needs at least one serve entry, or get(0) throws; an empty or null title
		// becomes "_", while description, image and link pass through even when empty.
		String orderTitle = TextUtils.isEmpty(clickListener.adapter.orders.get(this.clickListener.position)
				.getServeListBeans().get(0).getShareTitle()) ? "_" : clickListener.adapter.orders.get(this.clickListener.position)
				.getServeListBeans().get(0).getShareTitle();
		String orderDesc = clickListener.adapter.orders.get(this.clickListener.position)
				.getServeListBeans().get(0).getShareDesc();
		String imageUrl = clickListener.adapter.orders.get(this.clickListener.position)
				.getServeListBeans().get(0).getShareImgUrl();
		String shareLink = clickListener.adapter.orders.get(this.clickListener.position)
				.getServeListBeans().get(0).getShareLink();

		clickListener.adapter.shareHelper.show(orderTitle, orderDesc,
				shareLink, imageUrl);
	}

	@Override
	public void onCancel() {

	}

}
