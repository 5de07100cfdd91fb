package com.qualarel.didi.client.common.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * 新手引导：全屏半透明对话框，在 anchor 所在区域旁显示手指、提示语和背景（UserGuideView），点击任意处关闭
 */
public class GuideDialog extends Dialog {

	private final UserGuideView guideView;

	/**
	 * @param showAnchor 是否在引导区域内再画出 anchor 本身的样子
	 */
	public GuideDialog(Activity activity, View anchor, boolean showAnchor) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect rect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
				location[1] + anchor.getHeight());
		guideView = new UserGuideView(activity, null, rect);
		if (showAnchor) {
			anchor.setDrawingCacheEnabled(true);
			if (anchor.getDrawingCache() != null) {
				guideView.getShowView().setImageBitmap(
						android.graphics.Bitmap.createBitmap(anchor.getDrawingCache()));
			}
			anchor.setDrawingCacheEnabled(false);
		}
		guideView.setOnClickListener(new DismissClickListener());
		setContentView(guideView);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
	}

	/** 提示语图片 */
	public void setNoticeImage(int resId) {
		guideView.getNoticeView().setImageResource(resId);
	}

	/** 引导区域的背景图片（居中于 anchor） */
	public void setBackgroundImage(int resId) {
		guideView.getShowBgView().setImageResource(resId);
	}

	private class DismissClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	}
}
