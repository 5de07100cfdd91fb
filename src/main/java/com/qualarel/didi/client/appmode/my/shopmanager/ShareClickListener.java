/*
 * Shares the shop's QR bitmap from the popup. Whatever the share type, the bitmap is saved first
 * and the popup is dismissed afterwards.
 */
package com.qualarel.didi.client.appmode.my.shopmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.qualarel.didi.client.R;

/**
 * 分享点击事件监听器
 */
class ShareClickListener implements View.OnClickListener
{
	final ErweimaPopupWindow	dialog;
	final Context				context;
	final Bitmap				bitmap;
	final int					shareType;

	/**
	 * 初始化
	 * 
	 * @param dialog
	 * @param context
	 * @param bitmap
	 * @param shareType
	 *            1 或 2，其他类型只关闭弹窗
	 */
	ShareClickListener(ErweimaPopupWindow dialog, Context context, Bitmap bitmap, int shareType)
	{
		this.dialog = dialog;
		this.context = context;
		this.bitmap = bitmap;
		this.shareType = shareType;

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v)
	{

		ShopShareMenuPopup.saveBitmap(context, bitmap);

		// Type 1 only opens the WeChat app. This leaves the user to attach the saved image there.
		if (shareType == 1)
		{

			com.tencent.mm.opensdk.openapi.IWXAPI dd = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, "");

			dd.openWXApp();

		} else if (shareType == 2)
		{
			// Type 2 shares the image directly through the share SDK as an image share.
			Wechat.ShareParams sps = new Wechat.ShareParams();

			sps.setShareType(Wechat.SHARE_IMAGE);
			// title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）、  短信等使用
			sps.setTitle("title");// TODO 需要修改成店铺名称
			// text是分享文本，所有平台都需要这个字段
			sps.setText("text");// TODO 需要修改成店铺描述
			sps.setImageData(bitmap);

			sps.setUrl("link");// TODO 需要修改成店铺链接

			Platform wxp = ShareSDK.getPlatform(context, WechatMoments.NAME);
			// The target is WechatMoments, but the installed client is checked through the Wechat
			// platform. When the client is not valid, a toast is shown instead.
			if (ShareSDK.getPlatform(context, Wechat.NAME).isClientValid())
			{
				wxp.share(sps);
			} else
			{
				Toast.makeText(context, context.getResources().getString(R.string.personal_info_update_toast3), Toast.LENGTH_SHORT).show();
			}

		}

		// Reached for every type, including values other than 1 and 2.
		dialog.dismiss();
	}

}
